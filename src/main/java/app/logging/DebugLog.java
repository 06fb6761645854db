/*
 * Wraps android.util.Log behind its own static enabled switch. debug and error forward to Log.d
 * and Log.e only when enabled is true, and otherwise return -1. A null message becomes an empty
 * string.
 */
package app.logging;

import android.util.Log;

/**
 * Minimal debug logger that does nothing unless explicitly enabled.
 */
public abstract class DebugLog {

    public static boolean enabled = false;

    public static int debug(String tag, String message) {
        if (null == message) {
            message = "";
        }
        if (enabled) {
            return Log.d(tag, message);
        }
        return -1;
    }

    public static int error(String tag, String message) {
        if (null == message) {
            message = "";
        }
        if (enabled) {
            return Log.e(tag, message);
        }
        return -1;
    }
}
