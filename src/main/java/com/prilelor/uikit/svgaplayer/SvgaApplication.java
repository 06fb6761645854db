/*
 * Holds one static Application reference that init sets and getDefaultApplication reads; it stays
 * null until init runs.
 */
package com.prilelor.uikit.svgaplayer;

import android.app.Application;

public class SvgaApplication extends Application {
    public static Application g_Application;

    public static Application getDefaultApplication() {
        return SvgaApplication.g_Application;
    }

    public static void init(Application application) {
        SvgaApplication.g_Application = application;
    }
}
