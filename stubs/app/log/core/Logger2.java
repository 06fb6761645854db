// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.content.Context;
import android.util.Log;

public final class Logger2 {
    private static final String TAG = "AppLog";

    private Logger2() {
    }

    public static void init(Context context, Object printer) {
    }

    public static void debug(String message, Throwable t) {
        Log.d(TAG, message == null ? "" : message, t);
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, message == null ? "" : message, t);
    }
}
