package codec;

import android.util.Base64;

/** Base64 of byte arrays: encode gives one line (no wrapping), decode also takes wrapped input. */
public abstract class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
