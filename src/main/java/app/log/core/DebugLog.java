/*
 * Static debug logger that sends messages to a replaceable Printer, which by default writes
 * through android.util.Log.d. debug drops null text and prints only when the printer's level check
 * passes, a check that compares getLogLevel with the requested level.
 */
package app.log.core;

import android.util.Log;

public abstract class DebugLog {

    public static Printer logger = AndroidLogger.Holder.instance;

    public static void debug(String tag, String text) {
        if (text == null) {
            return;
        }

        if (logger.isLoggable(Log.DEBUG)) {
            logger.print(tag, text);
        }
    }

    public static abstract class Printer {

        public boolean isLoggable(int level) {
            int loggerLevel = getLogLevel();
            // With getLogLevel fixed at 4, debug's Log.DEBUG (3) fails this test because 4 <= 3 is
            // false, so debug prints nothing unless logger is replaced by a Printer that overrides
            // isLoggable.
            if (loggerLevel <= level) {
                return true;
            }

            return false;
        }

        public abstract void print(String tag, String text);
    }

    public static int getLogLevel() {
        return 4;
    }

    public static final class AndroidLogger extends Printer {
        private AndroidLogger() {
        }

        @Override
        public void print(String tag, String text) {
            Log.d(tag, text);
        }

        public static abstract class Holder {
            public static final AndroidLogger instance = new AndroidLogger();
        }

    }
}
