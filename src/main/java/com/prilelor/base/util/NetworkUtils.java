/*
 * Thin wrappers over NetworkInfoUtil. isWifi is true only when the active network's type string is
 * "wifi", so a null context gives false.
 */
package com.prilelor.base.util;

import android.content.Context;

/** Network state (see {@link NetworkInfoUtil}). */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkInfoUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(NetworkInfoUtil.getNetworkType(context));
    }
}
