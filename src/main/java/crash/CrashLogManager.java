package crash;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its crash logs: the folder crash-log under the app's files, which
 * LogUploader zips and uploads.
 */
public final class CrashLogManager {

    private static CrashLogManager instance;
    private final File crashLogDir;

    private CrashLogManager(Context context) {
        crashLogDir = new File(context.getFilesDir(), "crash-log");
    }

    public static synchronized CrashLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new CrashLogManager(context.getApplicationContext());
        }
        return instance;
    }

    public File getCrashLogDir() {
        return crashLogDir;
    }
}
