/*
 * Encodes written bytes as Base64 text into a target stream. write packs up to three bytes into a
 * 24-bit buffer, and a full buffer is sent through encodeBlock as four characters. A partial group
 * is padded with '=' only when close() calls encodeBlock, so trailing bytes appear only after
 * close().
 */
package util.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
    private int buffer = 0;
    private int bufferCount = 0;
    private int currentLineLength = 0;
    /**
     * A value of 0 or less turns off line breaks. Breaks happen only when the running length,
     * which grows by 4, equals this value: 76 breaks after 19 blocks, while 75 is never matched.
     */
    private int maxLineLength;
    private OutputStream target;

    public Base64OutputStream(OutputStream out, int maxLineLen) {
        this.target = out;
        this.maxLineLength = maxLineLen;
    }

    protected void encodeBlock() throws IOException {
        if (this.bufferCount > 0) {
            // The CRLF goes before a block, never after, so the output never ends with a line
            // break.
            if (this.maxLineLength > 0 && this.currentLineLength == this.maxLineLength) {
                this.target.write("\r\n".getBytes());
                this.currentLineLength = 0;
            }
            // The buffer uses bits 0-23: shifting left 8 then unsigned right 26 keeps bits 18-23.
            // For 0x414243 the four indexes are 16, 20, 9 and 3.
            char sixbit_0 = Base64Alphabet.alphabet.charAt(this.buffer << 8 >>> 26);
            char sixbit_1 = Base64Alphabet.alphabet.charAt(this.buffer << 14 >>> 26);
            // One buffered byte gives two '=' characters, two bytes give one, and three give none.
            char sixbit_2 = this.bufferCount < 2 ? Base64Alphabet.padding : Base64Alphabet.alphabet.charAt((this.buffer << 20) >>> 26);
            char sixbit_3 = this.bufferCount < 3 ? Base64Alphabet.padding : Base64Alphabet.alphabet.charAt((this.buffer << 26) >>> 26);
            this.target.write(sixbit_0);
            this.target.write(sixbit_1);
            this.target.write(sixbit_2);
            this.target.write(sixbit_3);
            this.currentLineLength += 4;
            this.bufferCount = 0;
            this.buffer = 0;
        }
    }

    @Override
    public void close() throws IOException {
        encodeBlock();
        this.target.close();
    }

    @Override
    public void write(int b) throws IOException {
        byte[] toWrite = new byte[]{(byte) b};
        // Successive bytes fill bits 16-23, 8-15 and 0-7; & 255 keeps a negative byte from
        // spreading sign bits into the rest of the buffer.
        this.buffer |= (toWrite[0] & 255) << (16 - (this.bufferCount * 8));
        this.bufferCount++;
        if (this.bufferCount == 3) {
            encodeBlock();
        }
    }
}
