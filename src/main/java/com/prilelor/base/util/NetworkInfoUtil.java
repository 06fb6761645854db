/*
 * Reads the device's network state through ConnectivityManager, plus a few device and app facts
 * for reports. isNetworkAvailable and getNetworkType both inspect the active network's
 * capabilities. Each falls back to false or "none" when the context, the manager or the
 * capabilities are null, so callers may pass a null context. getMacAddress reads the wlan0
 * interface directly and turns any failure into "".
 */
package com.prilelor.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Network state, and the app's code path that requests report. */
public final class NetworkInfoUtil {

    private NetworkInfoUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no active network, getActiveNetwork gives null and the capabilities come back null,
        // so this returns false.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // NET_CAPABILITY_INTERNET means the network claims internet access; it is not a check that
        // the access works.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The kind of the active network, as reports send it: "wifi", "mobile", "other" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) return "none";
        // Wi-Fi is tested before cellular, so a network reporting both transports counts as
        // "wifi"; any other transport gives "other".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        return "other";
    }

    public static String getPackageCodePath(Context context) {
        // A null context gives "" instead of throwing.
        return context == null ? "" : context.getPackageCodePath();
    }

    /** The wlan0 interface's hardware address as "aa:bb:..", or "" when there is none to read. */
    public static String getMacAddress(Context context) {
        try {
            java.net.NetworkInterface wlan = java.net.NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) text.append(':');
                // Masking gives the unsigned value 0–255, printed as two lowercase hex digits; for
                // example, byte -86 becomes 170, printed as "aa".
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (Exception e) {
            // Any failure reading the interface, such as a SocketException, gives "".
            return "";
        }
    }
}
