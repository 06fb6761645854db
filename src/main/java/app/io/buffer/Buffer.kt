package app.io.buffer

/** A growable byte sink: written bytes are appended in order. */
class Buffer {
    private var bytes = ByteArray(0)
    private var size = 0

    /** Appends [byteCount] bytes of [source] from [offset]. */
    fun write(source: ByteArray, offset: Int, byteCount: Int): Buffer {
        if (size + byteCount > bytes.size) bytes = bytes.copyOf(maxOf(bytes.size * 2, size + byteCount))
        System.arraycopy(source, offset, bytes, size, byteCount)
        size += byteCount
        return this
    }
}

/** Bytes held in one array. */
open class ByteArraySource(val data: ByteArray)

/**
 * Bytes held in several arrays: [segments], and [directory] holding each segment's cumulative end
 * offset (so a byte position finds its segment by binary search).
 */
class SegmentBuffer(val segments: Array<ByteArray>, val directory: IntArray)
