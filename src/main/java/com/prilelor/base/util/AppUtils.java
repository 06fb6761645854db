package com.prilelor.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/** App-wide helpers of the base layer: logging, file URIs for sharing, process names, error text. */
public final class AppUtils {

    private static final String TAG = "AppBase";

    private AppUtils() {
    }

    /** A content:// URI for a file of the app, through the app's FileProvider; null if the file is outside its paths. */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The name of the process with this pid, or null. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return pid == android.os.Process.myPid() ? context.getApplicationInfo().processName : null;
    }

    /** The app's log. */
    public static final class LogUtils2 {

        private LogUtils2() {
        }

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

            private Debug() {
            }

            public static void log(String message) {
                Log.d(TAG, String.valueOf(message));
            }
        }
    }

    /** The app's log, under its other name. */
    public static final class Logger {

        private Logger() {
        }

        public static void log(String message) {
            LogUtils2.log(message);
        }
    }

    /** Text for a failed operation's error code. */
    public static final class ErrorUtil {

        private ErrorUtil() {
        }

        public static String getErrorMessage(int errorCode) {
            return "Error " + errorCode;
        }
    }
}
