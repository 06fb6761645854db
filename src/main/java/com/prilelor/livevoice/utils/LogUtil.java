/*
 * Writes debug-level Logcat lines under a tag; logDebug forwards to log, and a null message logs
 * as the text "null".
 */
package com.prilelor.livevoice.utils;

import android.util.Log;

/** Tagged debug logs. */
public abstract class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
    public static void logDebug(String tag, String message) {
        log(tag, message);
    }
}
