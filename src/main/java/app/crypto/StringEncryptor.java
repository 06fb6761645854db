/*
 * Encrypts and decrypts strings with AES-CBC and an HMAC-SHA256 tag. Both keys come from a PBKDF2
 * key derived from device-specific values and a random salt kept in private SharedPreferences.
 * Keys are derived lazily on first use and cached. One lock serializes key setup and every use of
 * the shared Cipher and Mac, which are not thread-safe. A token is Base64 of IV, ciphertext and
 * MAC in that order.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.linecorp.android.security.encryption.EncryptionException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class StringEncryptor {
    private final String prefsName;
    private final int iterations;
    private final SecureRandom random;
    private final SecretKeyFactory keyFactory;
    private final Cipher cipher;
    private final Mac mac;
    /**
     * Guards keys, cipher and mac; encrypt and decrypt reuse one Cipher and Mac, so calls must not
     * interleave.
     */
    private final Object lock = new Object();
    /**
     * Null until ensureKeys runs; once set it is never replaced for the life of this object.
     */
    private SecretKeys keys;
    private boolean includeSerial;

    public StringEncryptor(String prefsName, int iterations, boolean includeSerial) {
        this.prefsName = prefsName;
        this.iterations = iterations;
        this.includeSerial = includeSerial;
        try {
            random = new SecureRandom();
            keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The seed joins model, manufacturer, optional serial, ANDROID_ID and package name, so a
     * change in any of them yields different keys and old tokens fail the MAC check.
     */
    private String deviceSeed(Context context) {
        String serial = "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (this.includeSerial)
            serial = Build.SERIAL;
        return Build.MODEL + Build.MANUFACTURER + serial + androidId + context.getPackageName();
    }

    /**
     * The 16-byte salt is created once and stored as Base64 under "salt"; later calls reuse it, so
     * clearing the prefs makes existing tokens undecryptable.
     */
    private byte[] loadOrCreateSalt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String base64Salt = prefs.getString("salt", null);
        if (!TextUtils.isEmpty(base64Salt)) {
            return Base64.decode(base64Salt, Base64.DEFAULT);
        }
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        prefs.edit().putString("salt", Base64.encodeToString(salt, Base64.DEFAULT)).apply();
        return salt;
    }

    /**
     * PBKDF2 with 512 bits of output gives 64 bytes: the first 32 form the AES-256 key and the
     * last 32 the HMAC key.
     */
    private SecretKeys deriveKeys(Context context) {
        String deviceSeed = deviceSeed(context);
        byte[] salt = loadOrCreateSalt(context);

        // Generate material
        KeySpec keySpec = new PBEKeySpec(deviceSeed.toCharArray(), salt, iterations, 512);
        byte[] material;
        try {
            material = keyFactory.generateSecret(keySpec).getEncoded();
        } catch (InvalidKeySpecException ex) {
            throw new RuntimeException(ex);
        }

        // Create AES and HMAC keys
        SecretKey encKey = new SecretKeySpec(java.util.Arrays.copyOfRange(material, 0, 32), "AES");
        SecretKey macKey = new SecretKeySpec(java.util.Arrays.copyOfRange(material, 32, material.length), "HmacSHA256");
        return new SecretKeys(encKey, macKey);
    }

    /**
     * Input must be at least 32 bytes once decoded, or the MAC slice below throws; a MAC mismatch
     * throws EncryptionException before any decryption.
     */
    public String decrypt(Context context, String ciphertext) {
        synchronized (lock) {
            ensureKeys(context);
            try {
                byte[] data = Base64.decode(ciphertext, Base64.DEFAULT);

                // Extract mac - last 32 bytes
                byte[] mac1 = java.util.Arrays.copyOfRange(data, data.length - 32, data.length);

                // Verify mac
                mac.init(keys.macKey);
                // The MAC covers IV plus ciphertext, matching what encrypt signed, so a change to
                // either is caught.
                mac.update(data, 0, data.length - 32);
                byte[] mac2 = mac.doFinal();
                // Constant-time comparison, so the time taken does not depend on where the tags
                // first differ.
                if (!MessageDigest.isEqual(mac1, mac2)) {
                    throw new EncryptionException("Cipher text has been tampered with.");
                }

                // Extract IV and message
                IvParameterSpec iv = new IvParameterSpec(data, 0, 16);

                // Decrypt message
                cipher.init(Cipher.DECRYPT_MODE, keys.encKey, iv);
                // The ciphertext lies between the 16-byte IV and the 32-byte MAC, e.g. a 64-byte
                // token holds 16 bytes of ciphertext at offset 16.
                byte[] plaintext = cipher.doFinal(data, 16, data.length - (16 + 32));
                return new String(plaintext, "UTF-8");
            } catch (BadPaddingException ex) {
                throw new EncryptionException(ex);
            } catch (UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Each call draws a fresh random IV, so the same plaintext encrypts to a different token each
     * time.
     */
    public String encrypt(Context context, String plaintext) {
        synchronized (lock) {
            ensureKeys(context);
            try {
                // Generate random IV
                int blockSize = cipher.getBlockSize();
                byte[] iv = new byte[blockSize];
                random.nextBytes(iv);
                IvParameterSpec ivp = new IvParameterSpec(iv);

                // Encrypt
                cipher.init(Cipher.ENCRYPT_MODE, keys.encKey, ivp);
                // PKCS5 padding rounds up to whole blocks, e.g. 5 UTF-8 bytes give 16 bytes of
                // ciphertext and a 64-byte token in all.
                byte[] ciphertext = cipher.doFinal(plaintext.getBytes("UTF-8"));

                // Prepend IV
                byte[] ivAndCiphertext = new byte[iv.length + ciphertext.length + 32];
                System.arraycopy(iv, 0, ivAndCiphertext, 0, iv.length);
                System.arraycopy(ciphertext, 0, ivAndCiphertext, iv.length, ciphertext.length);

                // Append MAC
                mac.init(keys.macKey);
                // The tag is computed over IV and ciphertext only, leaving out the 32 zero bytes
                // reserved at the end.
                mac.update(ivAndCiphertext, 0, iv.length + ciphertext.length);
                byte[] hmac = mac.doFinal();
                // HmacSHA256 output is exactly 32 bytes, filling the reserved tail.
                System.arraycopy(hmac, 0, ivAndCiphertext, iv.length + ciphertext.length, hmac.length);

                return Base64.encodeToString(ivAndCiphertext, Base64.DEFAULT);
            } catch (BadPaddingException ex) {
                throw new EncryptionException(ex);
            } catch (UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Public so callers can pay the PBKDF2 cost up front; the null check makes repeat calls cheap.
     */
    public void ensureKeys(Context context) {
        synchronized (lock) {
            if (keys == null) {
                keys = deriveKeys(context);
            }
        }
    }

    /**
     * Pairs the two keys split from one derivation so they are always replaced together.
     */
    private static class SecretKeys {
        private final SecretKey encKey;
        private final SecretKey macKey;

        SecretKeys(SecretKey encKey, SecretKey macKey) {
            this.encKey = encKey;
            this.macKey = macKey;
        }
    }
}
