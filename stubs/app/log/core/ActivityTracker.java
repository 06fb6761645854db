// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows which activity is in front, for page events. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile String currentPage;
    /** Whether the simulated launch asked for the bind-query mode. */
    public static volatile boolean bindQuery;

    public static void setBindQuery(boolean on) {
        bindQuery = on;
    }

    public ActivityTracker(Object listener) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) { currentPage = activity.getClass().getName(); }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
