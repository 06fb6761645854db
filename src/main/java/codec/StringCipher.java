/*
 * Provides two XOR string transforms and an AES encryption that returns single-line Base64. Both
 * XOR methods walk bytes from last to first while cycling key bytes from the first. xorTransform
 * runs its input through ByteCodec.decode before the XOR and reads the result as UTF-8, while
 * xorRestore XORs the UTF-8 bytes and passes the result through ByteCodec.encode. Each public
 * method catches exceptions, prints the trace and returns null.
 */
package codec;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class StringCipher {

    public static String xorTransform(String str, String pwd) {
        try {
            byte[] source = ByteCodec.decode(str.getBytes());
            byte[] result = new byte[source.length];
            // An empty pwd makes the first key lookup go out of range, which the generic catch
            // turns into null.
            byte[] pwdBytes = pwd.getBytes();
            int index = source.length - 1;
            // Key index 0 pairs with the last byte: for 5 bytes and a 2-byte key, bytes 4,3,2,1,0
            // use key bytes 0,1,0,1,0.
            for (int keyIndex = 0; index >= 0; index--) {
                result[index] = (byte) (source[index] ^ pwdBytes[keyIndex]);
                keyIndex++;
                if (keyIndex == pwdBytes.length) {
                    keyIndex = 0;
                }
            }
            return new String(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String aesEncryptBase64(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (key == null || key.isEmpty()) {
            return text;
        }
        try {
            // Flag 0 is Base64.DEFAULT, whose output is wrapped with newlines; removing them gives
            // a single line.
            String encoded = Base64.encodeToString(aesEncrypt(key, text), 0);
            if (encoded.contains("\n")) {
                encoded = encoded.replace("\n", "");
            }
            return encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String xorRestore(String src, String key) {
        try {
            byte[] source = src.getBytes("utf-8");
            byte[] result = new byte[source.length];
            byte[] keyBytes = key.getBytes();
            int index = source.length - 1;
            for (int keyIndex = 0; index >= 0; index--) {
                // An empty key copies each byte unchanged instead of failing.
                result[index] = keyBytes.length == 0 ? source[index] : (byte) (source[index] ^ keyBytes[keyIndex]);
                keyIndex++;
                if (keyIndex == keyBytes.length) {
                    keyIndex = 0;
                }
            }
            return new String(ByteCodec.encode(result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] aesEncrypt(String key, String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Key bytes use the platform charset and must total 16, 24 or 32 for AES, otherwise init
        // throws and the caller returns null.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }
}
