/*
 * Helpers for byte-level text work: a UTF-8 scanner that turns a code-point count into a UTF-16
 * length and rejects malformed or control data, a lowercase hex digit table, and a bulk copy from
 * a byte array source into a buffer. The helpers share no state, and the scanner reads only the
 * array it is given.
 */
package app.io.codec

import app.io.buffer.Buffer
import app.io.buffer.ByteArraySource

/**
 * Indexed by nibble value, so 11 maps to 'b'; digits above nine come out lowercase.
 */
internal val HEX_DIGITS: CharArray = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Returns the number of UTF-16 chars taken by the first [beginIndex] code points of this UTF-8 data,
 * or -1 if the data is malformed or holds a control character before that point.
 */
internal fun validUtf8Length(bs: ByteArray, beginIndex: Int): Int {
    // j counts the code points consumed and endIndex counts UTF-16 units. The j == beginIndex
    // check comes before a character's own test can fail, so bad data after the requested prefix
    // still yields a length. For example, with bytes 61 C3 A9 F0 9F 98 80 ("a", U+00E9, U+1F600)
    // and beginIndex 3, endIndex grows 1, 2, 4 and 4 is returned at the end; with beginIndex 2,
    // the check before the four-byte character returns 2.
    val length = bs.size
    var i = 0
    var j = 0
    var endIndex = 0

    while (i < length) {
        val c = bs[i]
        // A non-negative signed byte is 0x00..0x7F, a one-byte character; of the control codes
        // only line feed and carriage return pass.
        if (c >= 0) {
            if (j == beginIndex) {
                return endIndex
            }

            j++
            if ((c.toInt() != 10 && c.toInt() != 13 && (c.toInt() in 0..31 || c.toInt() in 127..159))
                || c.toInt() == 65533
            ) {
                return -1
            }

            // A single byte is below 128, so it always adds one UTF-16 unit.
            endIndex += if (c.toInt() < 65536) 1 else 2
            ++i

            // Consumes a run of one-byte characters without going back through the multi-byte
            // branches.
            while (i < length && bs[i] >= 0) {
                if (j == beginIndex) {
                    return endIndex
                }

                j++
                if ((bs[i].toInt() != 10 && bs[i].toInt() != 13
                            && (bs[i].toInt() in 0..31 || bs[i].toInt() in 127..159))
                    || bs[i].toInt() == 65533
                ) {
                    return -1
                }

                endIndex += if (bs[i].toInt() < 65536) 1 else 2
                ++i
            }
        } else {
            val codePoint: Int
            // Shifting the sign-extended byte gives -2 only for lead bytes 0xC0..0xDF, the
            // two-byte 110xxxxx form.
            if (c.toInt() shr 5 == -2) {
                // A lead byte at the end of the array has no continuation byte, so it is malformed
                // unless the prefix is already complete.
                if (length <= i + 1) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c2 = bs[i + 1]
                // Continuation bytes must match 10xxxxxx.
                if ((c2.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                // The constant cancels the marker bits and the sign extension: for C3 A9, c2 xor
                // (c shl 6) is 0xF69, and xor 0xF80 gives 0xE9 (233).
                codePoint = c2.toInt() xor 3968 xor (c.toInt() shl 6)
                // Values below 128 are overlong encodings and are rejected.
                if (codePoint < 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                if (j == beginIndex) {
                    return endIndex
                }

                j++
                if ((codePoint != 10 && codePoint != 13
                            && (codePoint in 0..31 || codePoint in 127..159))
                    || codePoint == 65533
                ) {
                    return -1
                }

                endIndex += if (codePoint < 65536) 1 else 2
                i += 2
            } else if (c.toInt() shr 4 == -2) {
                if (length <= i + 2) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c2 = bs[i + 1]
                if ((c2.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c3 = bs[i + 2]
                if ((c3.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                codePoint = c3.toInt() xor -123008 xor (c2.toInt() shl 6) xor (c.toInt() shl 12)
                // Values below 2048 are overlong for three bytes.
                if (codePoint < 2048) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                // 55296..57343 are UTF-16 surrogate values, which UTF-8 must not encode.
                if (codePoint in 55296..57343) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                if (j == beginIndex) {
                    return endIndex
                }

                j++
                if ((codePoint != 10 && codePoint != 13
                            && (codePoint in 0..31 || codePoint in 127..159))
                    || codePoint == 65533
                ) {
                    return -1
                }

                endIndex += if (codePoint < 65536) 1 else 2
                i += 3
            } else {
                // Only 0xF0..0xF7 are left as four-byte leads; any other negative byte, such as a
                // stray continuation byte, is malformed.
                if (c.toInt() shr 3 != -2) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                if (length <= i + 3) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c2 = bs[i + 1]
                if ((c2.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c3 = bs[i + 2]
                if ((c3.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                val c4 = bs[i + 3]
                if ((c4.toInt() and 192) != 128) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                codePoint =
                    c4.toInt() xor 3678080 xor (c3.toInt() shl 6) xor (c2.toInt() shl 12) xor (c.toInt() shl 18)
                // Values above 1114111 (U+10FFFF) lie outside Unicode.
                if (codePoint > 1114111) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                if (codePoint in 55296..57343) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                // A four-byte form below 65536 is overlong.
                if (codePoint < 65536) {
                    if (j == beginIndex) {
                        return endIndex
                    }

                    return -1
                }

                if (j == beginIndex) {
                    return endIndex
                }

                j++
                if ((codePoint != 10 && codePoint != 13
                            && (codePoint in 0..31 || codePoint in 127..159))
                    || codePoint == 65533
                ) {
                    return -1
                }

                // The code point is at least 65536 here, so it always takes two UTF-16 units.
                endIndex += if (codePoint < 65536) 1 else 2
                i += 4
            }
        }
    }

    // Reached when the data holds fewer than beginIndex code points; the UTF-16 length of the
    // whole array is returned.
    return endIndex
}

/** Writes [byteCount] bytes of this source, starting at [offset], into [sink]. */
internal fun ByteArraySource.writeTo(sink: Buffer, offset: Int, byteCount: Int) {
    // Copies directly from the source's backing array and does no range checks of its own.
    sink.write(data, offset, byteCount)
}

/** Convert this character to an integer 0 through 15. */
internal fun Char.hexDigitToInt(): Int = when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 0xa
    in 'A'..'F' -> this - 'A' + 0xa
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}
