package app.sandbox;

import android.content.Context;

import java.io.File;

/**
 * Whether the shell-based checks of {@link SandboxDetector} can run here: a context and a shell.
 */
public abstract class EnvChecker {

    public static boolean check(Context context) {
        return context != null && new File("/system/bin/sh").exists();
    }
}
