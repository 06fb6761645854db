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

    /** The error log under the name the window wrapper calls. */
    public static final class Logger {
        public static void error(String message) {
            logError(message);
        }
    }
}
