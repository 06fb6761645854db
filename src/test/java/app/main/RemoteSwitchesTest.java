package app.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.pelvefen.masti.ui.activity.LaunchActivity;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Remote config and A/B switches: the launcher's start reads the server's switches and the device's test group. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchesTest {

    @Test
    public void theLauncherTurnsOnTheSwitchesTheServerSets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        backend.LocalBackend.start();
        backend.LocalBackend.get().configs().setSwitch("showGameTab", true);
        backend.LocalBackend.get().configs().setExperiment("startupPage", List.of(Map.of("page", "moment")));

        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, LaunchActivity.class.getName())).setup();
        for (long end = System.currentTimeMillis() + 5000; !(GeneralPreference.isAbTestEnabled(512) && GeneralPreference.isAbTestEnabled(1)) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(GeneralPreference.isAbTestEnabled(512));
        assertTrue(GeneralPreference.isAbTestEnabled(1));
    }
}
