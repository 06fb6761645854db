/*
 * getChannel reads the app's own manifest meta-data on each call, and both the channel id and the
 * combo flag come from comparing it with DEFAULT_CHANNEL. The network checks share capabilities(),
 * which looks only at the active network and yields null as soon as any step is missing.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

/**
 * The install channel (the manifest's CHANNEL meta-data, "google" by default) and network checks.
 */
public abstract class ChannelUtil {
    public static final String DEFAULT_CHANNEL = "google";

    public static String getChannel(Context context) {
        if (context == null) return DEFAULT_CHANNEL;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // meta.get accepts any meta-data type, and toString makes a non-string value usable as
            // a channel name.
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null || channel.toString().isEmpty() ? DEFAULT_CHANNEL : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }

    /** 1 for the default store channel, 2 for any other. */
    public static int getChannelId(Context context) {
        // google, or no usable value, gives 1; any other name gives 2.
        return DEFAULT_CHANNEL.equals(getChannel(context)) ? 1 : 2;
    }

    /** Gift combos run on the default store channel. */
    public static boolean isComboEnabled(Context context) {
        return DEFAULT_CHANNEL.equals(getChannel(context));
    }

    /**
     * Package-private, so ComboEnabledChecker's VPN check reuses it.
     */
    static NetworkCapabilities capabilities(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // True when the active network declares internet access; this does not mean a connection
        // was verified.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
