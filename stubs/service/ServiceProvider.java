package service;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's service provider, which no registry serves: start() sends
 * nothing.
 */
public final class ServiceProvider {

    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance(Context context) {
        return INSTANCE;
    }

    public void start() {
    }
}
