/*
 * Tagged logger that writes to the "PlayCore" log tag and prefixes every message with the process
 * UID, the PID and a tag given by the caller. Each level method first checks Log.isLoggable. It
 * returns the byte count from Log, or 0 when that level is filtered out.
 */
package app.update.service;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class PlayCoreLogger {
    private final String prefix;

    public PlayCoreLogger(String tag) {
        int uid = Process.myUid();
        int pid = Process.myPid();
        StringBuilder sb = new StringBuilder("UID: [");
        sb.append(uid).append("]  PID: [").append(pid).append("] ");
        // Example: uid 10123, pid 4567 and tag "Foo" give "UID: [10123]  PID: [4567] Foo".
        this.prefix = sb.toString().concat(tag);
    }

    private static String formatMessage(String prefix, String format, Object... objArr) {
        // Without arguments the text is used verbatim, so a literal % in it never triggers
        // formatting.
        if (objArr.length > 0) {
            try {
                format = String.format(Locale.US, format, objArr);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(format), e);
                String join = TextUtils.join(", ", objArr);
                format = format + " [" + join + "]";
            }
        }
        return prefix + " : " + format;
    }

    public final int debug(String msg, Object... pList) {
        // The levels used here, 3 to 6, are Log.DEBUG, INFO, WARN and ERROR.
        if (Log.isLoggable("PlayCore", 3)) {
            return Log.d("PlayCore", formatMessage(this.prefix, msg, pList));
        }
        return 0;
    }

    public final int error(String msg, Object... pList) {
        if (Log.isLoggable("PlayCore", 6)) {
            return Log.e("PlayCore", formatMessage(this.prefix, msg, pList));
        }
        return 0;
    }

    public final int errorWithCause(Throwable tr, String msg, Object... pList) {
        if (Log.isLoggable("PlayCore", 6)) {
            return Log.e("PlayCore", formatMessage(this.prefix, msg, pList), tr);
        }
        return 0;
    }

    public final int info(String msg, Object... pList) {
        if (Log.isLoggable("PlayCore", 4)) {
            return Log.i("PlayCore", formatMessage(this.prefix, msg, pList));
        }
        return 0;
    }

    public final int warnUnsigned(String str, Object... objArr) {
        if (Log.isLoggable("PlayCore", 5)) {
            return Log.w("PlayCore", formatMessage(this.prefix, "Phonesky package is not signed -- possibly self-built package. Could not verify.", objArr));
        }
        return 0;
    }
}
