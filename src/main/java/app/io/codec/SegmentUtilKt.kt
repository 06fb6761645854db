package app.io.codec

import app.io.buffer.SegmentBuffer

/**
 * Binary search for [element] between [fromIndex] (inclusive) and [toIndex] (exclusive).
 * Returns its index, or -(insertion point) - 1 if it is absent.
 */
internal fun IntArray.binarySearchInts(element: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        // ushr binds looser than +, so the sum is shifted unsigned, which keeps mid non-negative
        // even if low + high overflows.
        val mid: Int = low + high ushr 1
        val midVal = this[mid]
        if (midVal < element) {
            low = mid + 1
        } else if (midVal > element) {
            high = mid - 1
        } else {
            return mid
        }
    }
    // The negative form keeps a miss apart from a hit at index 0.
    return -(low + 1)
}

/** Returns the index of the segment that holds the byte at [pos]. */
internal fun SegmentBuffer.segmentIndexFor(pos: Int): Int {
    // Searches for pos + 1 among the first segments.size entries. Example: with directory [3, 7],
    // pos 2 finds index 0 and pos 3 misses with insertion point 1.
    val index: Int = directory.binarySearchInts(pos + 1, fromIndex = 0, toIndex = segments.size)
    // On a miss, inv() turns -(insertion point) - 1 back into the insertion point.
    return if (index < 0) index.inv() else index
}
