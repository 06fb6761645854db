package app.sandbox;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.io.File;

/**
 * Device risks that the environment tags report: a rooted device (tag 3), a hooking framework
 * loaded in the process (code 100) and an attached debugger (code 101).
 */
public abstract class DeviceChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/bin/su", "/data/local/xbin/su"};

    public static boolean isFlagged(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasRiskCode100() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasRiskCode101() {
        return Debug.isDebuggerConnected();
    }
}
