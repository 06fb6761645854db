/*
 * Encodes written bytes as Base64 on the wrapped stream, packing three bytes into a 24-bit group
 * and emitting four characters per group, with optional CRLF line breaks.
 */
package codec;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
  private OutputStream out;
  private int maxLineLength;
  private int buffer = 0;
  private int bufferLength = 0;
  private int currentLineLength = 0;

  public Base64OutputStream(OutputStream out, int maxLineLength) {
    this.out = out;
    this.maxLineLength = maxLineLength;
  }

  @Override
  public void write(int b) throws IOException{
    // buffer bytes into an int, then flush them on 3
    buffer += (b & 0xFF) << (16 - (bufferLength++ * 8));
    if (bufferLength == 3) {
      flushBuffer();
    }
  }

  protected void flushBuffer() throws IOException {
    if (bufferLength > 0) {
      // The break comes before a group, so output never ends in CRLF; a length of zero or less
      // turns breaks off.
      if (maxLineLength > 0 && currentLineLength == maxLineLength) {
        out.write("\r\n".getBytes());
        currentLineLength = 0;
      }

      // Each shift pair extracts one 6-bit field; 0x4D0000 yields indices 19 and 16, so with
      // padding the output is TQ==.
      char char0 = Base64Constants.alphabet.charAt(buffer << 8 >>> 26);
      char char1 = Base64Constants.alphabet.charAt(buffer << 14 >>> 26);
      char char2 = (bufferLength < 2) ? Base64Constants.pad : Base64Constants.alphabet.charAt(buffer << 20 >>> 26);
      char char3 = (bufferLength < 3) ? Base64Constants.pad : Base64Constants.alphabet.charAt(buffer << 26 >>> 26);

      out.write(char0);
      out.write(char1);
      out.write(char2);
      out.write(char3);

      currentLineLength += 4;
      bufferLength = 0;
      buffer = 0;
    }
  }

  @Override
  public void close() throws IOException {
    flushBuffer();
    out.close();
  }
}
