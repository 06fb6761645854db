/*
 * Holds one process-wide static Application reference that only setInstance assigns, because
 * onCreate just calls the superclass.
 */
package com.prilelor.livevoice.ui;

import android.app.Application;

public class LiveVoiceApplication extends Application {

    public static Application mInstance;

    public static Application getInstance() {
        // Returns null until some caller has invoked setInstance.
        return mInstance;
    }

    public static void setInstance(Application application) {
        mInstance = application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
