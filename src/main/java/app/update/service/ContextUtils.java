package app.update.service;

import android.content.Context;

/** The application context of a context, or the context itself when it has none. */
final class ContextUtils {
    private ContextUtils() {
    }

    static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
