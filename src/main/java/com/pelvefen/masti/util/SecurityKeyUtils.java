/*
 * Returns four key strings produced by native methods in the native-lib library. Each public
 * getter forwards to one native call.
 */
package com.pelvefen.masti.util;

public abstract class SecurityKeyUtils {

    static {
        // Runs once when the class loads, so the library is in place before any native getter
        // runs.
        System.loadLibrary("native-lib");
    }

    public static String getSearchKey(){
        return getSearchPrivateKey();
    }

    public static String getCryptPrivateKey(){
        return getAESCryptPrivateKey();
    }

    public static String getDecryptPrivateKey(){
        return getAESDecryptPrivateKey();
    }

    public static String getDecryptContactsKey(){
        return getAESDecryptContactsKey();
    }

    private native static String getAESCryptPrivateKey();
    private native static String getAESDecryptPrivateKey();
    private native static String getSearchPrivateKey();
    private native static String getAESDecryptContactsKey();
}
