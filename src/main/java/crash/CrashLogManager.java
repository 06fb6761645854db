package crash;

import android.content.Context;

import java.io.File;

/** Where the app keeps its crash logs: the "crashLog" folder of the app's files. */
public final class CrashLogManager {
    private static CrashLogManager instance;
    private final File crashLogDir;

    private CrashLogManager(Context context) {
        crashLogDir = new File(context.getApplicationContext().getFilesDir(), "crashLog");
    }

    public static synchronized CrashLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new CrashLogManager(context);
        }
        return instance;
    }

    public File getCrashLogDir() {
        return crashLogDir;
    }
}
