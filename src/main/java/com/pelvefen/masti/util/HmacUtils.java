/*
 * Static helpers that compute HMAC-SHA1 over UTF-8 text and lay out a byte array as two characters
 * per byte, optionally split into dash-separated groups.
 */
package com.pelvefen.masti.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HmacUtils
{

    /**
     * Evaluated once, when the class is first loaded.
     */
    public final static String securityKey = SecurityKeyUtils.getSearchKey();

    /**
     * Key and value are both encoded as UTF-8 and the result is the raw 20-byte MAC, not text.
     */
    public static byte[] hmacSha1(String value, String key)
            throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException
    {

        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));

        return rawHmac;
    }

    private final static char[] hexDigits = {};

    public static String toHex(byte[] data)
    {
        return toGroupedHex(data, 0);
    }

    /**
     * A groupSize of 0 or less means no separators; otherwise a '-' comes before every
     * groupSize-th byte after the first, so 5 bytes in groups of 2 need 10 characters plus 2
     * separators.
     */
    public static String toGroupedHex(byte[] data, int groupSize)
    {
        int len = data.length;
        final char[] out = new char[(len << 1) + (groupSize > 0 ? len / groupSize : 0)];

        int index = 0;
        for (int i = 0; i < len; ++i)
        {
            if (groupSize > 0 && i % groupSize == 0 && i > 0)
            {
                out[index++] = '-';
            }
            out[index++] = hexDigits[(0xf0 & data[i]) >>> 4];
            out[index++] = hexDigits[0x0f & data[i]];
        }

        return new String(out);
    }
}
