/*
 * Starts the service provider once per process. The first call with a non-null context stores the
 * context and starts the provider, and later calls return early.
 */
package applog.startup;

import android.content.Context;

import service.ServiceProvider;

public abstract class AppLogStarter {

    private static Context appContext;
    private static boolean started;

    public static void start(Context context) {
        if (context == null) return;
        if (started) return;
        appContext = context;
        ServiceProvider.getInstance(context).start();
        // The flag is set only after start() returns, so if start throws, a later call tries
        // again.
        started = true;
    }

}
