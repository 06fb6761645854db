package app.main;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.pelvefen.masti.ui.activity.LaunchActivity;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/**
 * Remote config and A/B switches: the launcher's start reads the server's switches (the game tab, the
 * news tab and global banners shown, as for every user) and the device's test group.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchesTest {

    @Test
    public void theLauncherTurnsOnTheTabsBannersAndGroupTheServerSets() throws Exception {
        LiveScreens.host();
        Application app = LiveScreens.app();
        backend.LocalBackend.get().configs().setExperiment("startupPage", List.of(Map.of("page", "moment")));

        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, LaunchActivity.class.getName())).setup();
        LiveScreens.await(() -> GeneralPreference.isAbTestEnabled(512) && GeneralPreference.isAbTestEnabled(1));

        assertTrue(GeneralPreference.isAbTestEnabled(512));
        assertTrue(GeneralPreference.isAbTestEnabled(1024));
        assertTrue(GeneralPreference.isAbTestEnabled(2048));
        assertTrue(GeneralPreference.isAbTestEnabled(1));
    }
}
