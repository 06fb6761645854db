/*
 * Reads system bar information from framework resources: whether a navigation bar is configured,
 * and the navigation and status bar heights in pixels. The navigation bar check combines a
 * framework boolean with a system property read through reflection.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public abstract class SystemBarUtils {
    private static WindowManager windowManager = null;

    private static boolean hasNavigationBarConfig(final Context context) {
        boolean hasNavigationBar = false;

        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework lacks the resource, which leaves the default
        // of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }

        try {
            // A system property may override the resource setting
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // For a static method, invoke ignores the receiver object it is given.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "");
            // A property value of "1" forces false and "0" forces true; any other value keeps the
            // resource setting.
            if (!"1".equals(navBarOverride)) {
                if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                }
            } else {
                hasNavigationBar = false;
            }
        } catch (Exception e) {
            // If reflection fails, the resource value is returned unchanged.
            e.printStackTrace();
        }

        return hasNavigationBar;
    }

    public static float getNavigationBarHeight(Context context) {
        Reference<Context> thisContext = new WeakReference<>(context);
        float height = 0;

        int rid = thisContext.get().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (rid > 0) {
            // getDimension returns an unrounded float, unlike the status bar height below, which
            // uses getDimensionPixelSize and so rounds to whole pixels.
            height = thisContext.get().getResources().getDimension(rid);
        }

        return height;
    }

    public static int getStatusBarHeight(Activity context) {
        Reference<Activity> thisContext = new WeakReference<>(context);

        int height = 0;
        // 0 is returned when the resource is not found.
        int rid = thisContext.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (rid > 0) {
            height = thisContext.get().getResources().getDimensionPixelSize(rid);
        }

        return height;
    }

    public static boolean hasNavigationBar(Context context) {
        return hasNavigationBarConfig(context);
    }

    public static void resetWindowManager() {
        windowManager = null;
    }

}
