package codec;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
  private InputStream in;
  private int[] decoded;
  private int decodedIndex = 0;
  private boolean endOfStream = false;

  public Base64InputStream(InputStream in) {
    this.in = in;
  }

  @Override
  public int read() throws IOException {
    if (decoded == null || decodedIndex == decoded.length) {
      if (endOfStream) {
        return -1;
      } else {
        decodeChunk();
        if (decoded.length == 0) {
          decoded = null;
          return -1;
        } else {
          decodedIndex = 0;
        }
      }
    }

    return decoded[decodedIndex++];
  }

  // base64-encoded text has bytes in blocks of four.  Any more
  // or less from four and the data is not encoded correctly.
  private void decodeChunk() throws IOException {
    char[] base64Chars = new char[4];
    int filled = 0;

    while (true) {
      int next = in.read();

      if (next == -1) {
        if (filled == 0) {
          // if the incoming stream is at an end and all
          // values have been processed, return an empty array
          decoded = new int[0];
          endOfStream = true;
          return;
        } else {
          // we ran out of stream in the middle of a block
          throw new IOException("Bad base64 stream");
        }
      }

      char nextChar = (char) next;
      boolean validChar = Base64Constants.alphabet.indexOf(nextChar) != -1 || nextChar == Base64Constants.pad;

      if (validChar) {
        base64Chars[filled++] = nextChar;

        if (filled == 4) {
          break;
        }
      } else if (nextChar != '\r' && nextChar != '\n') {
        throw new IOException("Bad base64 stream");
      }
    }

    // if there is padding, there can't be data after it
    boolean gotPad = false;
    for (int i = 0; i < 4; i++) {
      if (base64Chars[i] != Base64Constants.pad) {
        if (gotPad) {
          throw new IOException("Bad base64 stream");
        }
      } else if (!gotPad) {
        gotPad = true;
      }
    }

    int decodedLen = 3;

    if (base64Chars[3] == Base64Constants.pad) {
      decodedLen--;

      int trailing;
      do {
        trailing = in.read();
      } while (trailing == '\r' || trailing == '\n');
      if (trailing != -1) {
        throw new IOException("Bad base64 stream");
      }
      endOfStream = true;

      if (base64Chars[2] == Base64Constants.pad) {
        decodedLen--;
      }
    }

    int newValue = 0;
    for (int i = 0; i < 4; i++) {
      if (base64Chars[i] != Base64Constants.pad) {
        newValue |= Base64Constants.alphabet.indexOf(base64Chars[i]) << ((3 - i) * 6);
      }
    }

    decoded = new int[decodedLen];
    for (int i = 0; i < decodedLen; i++) {
      decoded[i] = newValue >>> ((2 - i) * 8) & 0xFF;
    }
  }

  @Override
  public void close() throws IOException {
    in.close();
  }
}
