package com.prilelor.livevoice.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The context given to a toast's view on Android 7.1, where showing a toast after its window
 * token has gone throws BadTokenException: its window manager drops that one failure.
 */
class SafeToastContext extends ContextWrapper {

    SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new SafeToastContext(getBaseContext().getApplicationContext());
    }

    @Override
    public Object getSystemService(String name) {
        Object service = getBaseContext().getSystemService(name);
        if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
            return SafeWindowManager.wrap((WindowManager) service);
        }
        return service;
    }

    /** The window manager, through a proxy whose addView drops BadTokenException. */
    private static final class SafeWindowManager {
        static WindowManager wrap(WindowManager base) {
            return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                    new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
                                return null;
                            }
                            throw e.getCause();
                        }
                    });
        }
    }
}
