/*
 * Decodes Base64 text from a wrapped stream and returns one byte per read(). read() serves bytes
 * from a small decoded buffer. When the buffer is used up, decodeGroup collects the next four
 * alphabet or padding characters, skipping CR and LF, checks where padding sits, and produces one
 * to three bytes. Decoding ends at end of input on a group boundary or after a padded group. Any
 * other character, an incomplete final group, or data after a padded group throws IOException.
 */
package util.base64;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
    /**
     * Bytes from the last group: null before the first read and after the end is reached, while
     * position indexes the next byte to return.
     */
    private int[] decoded;
    private boolean finished = false;
    private int position = 0;
    private InputStream source;

    public Base64InputStream(InputStream in) {
        this.source = in;
    }

    private void decodeGroup() throws IOException {
        char[] group = new char[4];
        int groupLen = 0;
        while (true) {
            int i = this.source.read();
            if (i == -1) {
                if (groupLen != 0) {
                    throw new IOException("Bad base64 stream");
                }
                this.decoded = new int[0];
                this.finished = true;
                return;
            }
            char c = (char) i;
            if (Base64Alphabet.alphabet.indexOf(c) != -1 || c == Base64Alphabet.padding) {
                groupLen++;
                // groupLen is incremented before storing, so the character lands at index groupLen
                // - 1.
                group[groupLen + -1] = c;
                if (groupLen >= 4) {
                    break;
                }
            } else if (c != '\r' && c != '\n') {
                throw new IOException("Bad base64 stream");
            }
        }
        
        // Padding may only appear at the end of a group.
        boolean pad0 = false;
        // "QQ=A" is rejected here because 'A' follows the first '='; "QQ==" passes.
        for (int i2 = 0; i2 < 4; i2++) {
            if (group[i2] != Base64Alphabet.padding) {
                if (pad0) {
                    throw new IOException("Bad base64 stream");
                }
            } else if (!pad0) {
                pad0 = true;
            }
        }
        int len = 3;
        if (group[3] == Base64Alphabet.padding) {
            // A padded group must be last; only line breaks may follow it.
            int next;
            do {
                next = this.source.read();
            } while (next == '\r' || next == '\n');
            if (next != -1) {
                throw new IOException("Bad base64 stream");
            }
            this.finished = true;
            // "QQ==" has padding at index 2 and yields 1 byte; "QUI=" has letters through index 2
            // and yields 2.
            len = group[2] != Base64Alphabet.padding ? 2 : 1;
        }
        int i3 = 0;
        for (int i4 = 0; i4 < 4; i4++) {
            if (group[i4] != Base64Alphabet.padding) {
                // Each character's 6-bit index is placed from the top, with the first at bits
                // 18-23. For "QUJD" the indexes 16, 20, 9 and 3 combine to 0x414243.
                i3 |= Base64Alphabet.alphabet.indexOf(group[i4]) << ((3 - i4) * 6);
            }
        }
        this.decoded = new int[len];
        for (int i = 0; i < len; i++) {
            // Takes the top len bytes of the 24-bit value, so 0x414243 gives 0x41, 0x42, 0x43.
            this.decoded[i] = (i3 >>> ((2 - i) * 8)) & 255;
        }
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public int read() throws IOException {
        if (this.decoded == null || this.position == this.decoded.length) {
            if (this.finished) {
                return -1;
            }
            decodeGroup();
            // An empty result means the source ended exactly on a group boundary. finished is
            // already set, so later reads return -1 without touching the source.
            if (this.decoded.length == 0) {
                this.decoded = null;
                return -1;
            }
            this.position = 0;
        }
        int[] iArr = this.decoded;
        int i = this.position;
        this.position = i + 1;
        return iArr[i];
    }
}
