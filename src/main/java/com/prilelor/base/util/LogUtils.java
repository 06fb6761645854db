package com.prilelor.base.util;

/** The app's log (see {@link AppUtils.LogUtils2}). */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String message) {
        AppUtils.LogUtils2.log(message);
    }

    public static void logError(String message) {
        AppUtils.LogUtils2.error(message);
    }
}
