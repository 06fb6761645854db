/*
 * Wraps platform trace sections, and every begin must be paired with an end on the same thread.
 */
package app.trace;

import android.os.Trace;

abstract class TraceUtils {

    public static void beginTrace(String section) {
        Trace.beginSection(section);
    }

    public static void endTrace() {
        Trace.endSection();
    }
}
