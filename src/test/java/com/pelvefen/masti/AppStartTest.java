/*
 * Checks under Robolectric that starting the app's launcher activity with nobody signed in leads
 * it to start the sign-in activity. The test signs out, looks up the launcher activity, launches
 * it, and then reads which activity the app started next.
 */
package com.pelvefen.masti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelvefen.masti.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.prilelor.livevoice.ui.activity.LiveScreens;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLauncherRoutesToSignInWhenNoOneIsSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveScreens.host();
        UserManager.getInstance(app).logout(); // the app's singletons outlive a test in the sandbox
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher's class name comes from the first match of a MAIN/LAUNCHER query within the
        // app's package; `get(0)` throws if the package declares no launcher activity.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(app, launcher);
        Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup();
        // Drains the main looper so that any work the launcher posted, such as routing to the next
        // screen, runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelvefen.masti.ui.activity.ActivityLogin",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
