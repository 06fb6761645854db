package com.prilelor.rtm.util;

import android.util.Log;

/** Debug log of the RTM layer, written only while turned on (FunRtm.openLog). */
public final class LogUtils {
    public static boolean enabled;

    private LogUtils() {
    }

    public static void D(String message) {
        if (enabled) Log.d("FunRtm", String.valueOf(message));
    }
}
