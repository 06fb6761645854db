package com.pelvefen.masti.util;

import app.analytics2.EventTracker;

/** The screens' handle on the shared event tracker: sends what it holds when a screen goes. */
public final class TrackingManager {

    private TrackingManager() {
    }

    public static void flush() {
        EventTracker.Companion.getInstance().flush();
    }

    /** Called as a screen is destroyed; nothing tracked may stay behind unsent. */
    public static void release() {
        flush();
    }
}
