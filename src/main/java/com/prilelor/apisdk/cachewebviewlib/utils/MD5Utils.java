/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16-byte digest as hex; a null text
 * throws.
 */
package com.prilelor.apisdk.cachewebviewlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text as 32 lower-case hex digits, used as a cache file name. */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned, so -1
                // gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires MD5 on every platform, so this only wraps a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
