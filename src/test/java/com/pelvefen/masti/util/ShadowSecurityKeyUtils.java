package com.pelvefen.masti.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;

/**
 * Host stand-in for the app's native library ("native-lib", not in the tree) that
 * {@link SecurityKeyUtils} loads for its keys. Under Robolectric each run gets its own random keys:
 * the product's keys stay hidden in the missing library and nothing is decoded. The backend
 * stand-in, in the same process, reads the same keys through the app's own holders.
 */
@Implements(SecurityKeyUtils.class)
public class ShadowSecurityKeyUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CRYPT_KEY = newKey();
    private static final String DECRYPT_KEY = newKey();
    private static final String SEARCH_KEY = newKey();
    private static final String CONTACTS_KEY = newKey();

    private static String newKey() {
        return Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE);
    }

    /** The library is the host's: nothing to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getAESCryptPrivateKey() {
        return CRYPT_KEY;
    }

    @Implementation
    protected static String getAESDecryptPrivateKey() {
        return DECRYPT_KEY;
    }

    @Implementation
    protected static String getSearchPrivateKey() {
        return SEARCH_KEY;
    }

    @Implementation
    protected static String getAESDecryptContactsKey() {
        return CONTACTS_KEY;
    }
}
