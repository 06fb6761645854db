package events;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.MediaStore;
import android.widget.TextView;

import com.prilelor.livevoice.ui.activity.MusicChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ResourceIds2;
import app.ui.fragment.ListFragmentsTest;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The event buses as the app joins them: one part posts under one bus name, a screen takes it under another. */
@RunWith(RobolectricTestRunner.class)
public class EventRoutesTest {

    /** The song list posts "songs ready" on app.event.MessageBus; the music screen, on events.EventBus, shows the selected song. */
    @Test
    public void theSongListsReadyEventReachesTheMusicScreensPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveScreens.host();
        Robolectric.setupContentProvider(ListFragmentsTest.DeviceMedia.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);

        MusicChooseActivity screen = Robolectric.buildActivity(MusicChooseActivity.class).setup().get();
        TextView title = screen.findViewById(ResourceIds2.musicTitle);
        await(() -> "Morning Raga".contentEquals(title.getText()));
    }
}
