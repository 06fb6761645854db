package service;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's service provider, which no registry serves: it keeps the
 * application context and whether start() has run; it sends nothing.
 */
public final class ServiceProvider {

    private static ServiceProvider instance;

    private final Context context;
    private boolean started;

    private ServiceProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceProvider(context);
        }
        return instance;
    }

    public void start() {
        started = true;
    }
}
