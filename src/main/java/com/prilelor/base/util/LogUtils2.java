package com.prilelor.base.util;

import android.util.Log;

/**
 * The app's log: every call writes to Android's log under one tag, or under the tag given.
 */
public class LogUtils2 {

    public static final String TAG = "masti";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Debug-only messages. */
    public static final class Debug {
        public static void log(String message) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
