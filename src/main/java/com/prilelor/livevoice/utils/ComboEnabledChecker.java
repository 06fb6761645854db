package com.prilelor.livevoice.utils;

import android.content.Context;
import android.net.NetworkCapabilities;

/**
 * Whether the device's active network runs through a VPN (the requests and the web bridge report it).
 */
public final class ComboEnabledChecker {

    private ComboEnabledChecker() {
    }

    public static boolean isVpnConnected(Context context) {
        NetworkCapabilities caps = ChannelUtil.capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
