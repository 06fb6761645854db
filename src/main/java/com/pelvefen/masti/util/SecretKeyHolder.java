/*
 * Caches the key from SecurityKeyUtils.getDecryptPrivateKey once, at class load, for getSecretKey.
 */
package com.pelvefen.masti.util;

public abstract class SecretKeyHolder
{
    private static String secretKey = SecurityKeyUtils.getDecryptPrivateKey();

    public static String getSecretKey()
    {
        return secretKey;
    }
}
