package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (sign-in), which needs a Facebook app and its servers: it keeps
 * the app id and client token that the app hands it and whether it was initialised.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;
    private static volatile String applicationId;
    private static volatile String clientToken;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }
}
