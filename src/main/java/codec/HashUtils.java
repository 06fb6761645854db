package codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HashUtils {
    private static final char hexDigits[] =
            {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Compute HMAC-SHA1 hash
     * @param message The message bytes
     * @param key Hash key
     * @return The hash
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static byte[] hmacSha1(String message, String key )
                    throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
       byte keyBytes[] = key.getBytes("UTF-8");
       byte messageBytes[] = message.getBytes("UTF-8");
       SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
       Mac mac = Mac.getInstance("HmacSHA1");
       mac.init(signingKey);
       return mac.doFinal(messageBytes);
    }

    /**
     * Hex string representation of the byte array
     * @param bytes The input array of bytes
     * @return A string of hex characters representing the bytes
     */
    public static String toHex(byte[] bytes) {
        return toHexGrouped(bytes, 0);
    }

    /**
     * Hex string representation of the byte array, groupped in blocks of groupSize
     * @param bytes The input array of bytes
     * @param groupSize Group size
     * @return A string of hex characters representing the bytes
     */
    public static String toHexGrouped(byte[] bytes, int groupSize) {
        final int N = bytes.length;
        final char[] chars = new char[2 * N + (groupSize > 0 ? N/groupSize : 0)];

        int charPos = 0;
        for (int i = 0; i < N; i++) {
            if (groupSize > 0 && i % groupSize == 0 && charPos > 0) {
                chars[charPos++] = '-';
            }
            int hi = (bytes[i] & 0xF0) >>> 4;
            int lo = (bytes[i] & 0x0F);
            chars[charPos++] = hexDigits[hi];
            chars[charPos++] = hexDigits[lo];
        }
        return new String(chars, 0, charPos);
    }
}
