package live.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.prilelor.livevoice.model.rtm.RoomMessagesTest;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.resources2.ResourceIds2;

/** Live notices: an operator's notice for a trigger shows once as a dialog where the trigger is, and is then seen. */
@RunWith(RobolectricTestRunner.class)
public class LiveNoticesTest {
    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aNoticeShowsOnceAtItsTrigger() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        Map<?, ?> me = LiveScreens.login("notice-me");
        GeneralPreference.putString3("token", (String) me.get("token"));
        backend.LocalBackend.get().postNotice("9", 1, "New gifts", "Roses are back");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NoticeDispatcher().showLiveNotices(activity, "9");
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("New gifts", ((TextView) shown.findViewById(ResourceIds2.title)).getText().toString());
        shown.dismiss();
        // Shown, the notice is reported read in the background: wait until the backend has it.
        String unseen = backend.LocalBackend.get().baseUrl() + "notice/list?triggerType=9&token=" + me.get("token");
        LiveScreens.await(() -> {
            try {
                return !new OkHttpClient().newCall(new Request.Builder().url(unseen).build()).execute().body().string().contains("New gifts");
            } catch (java.io.IOException e) {
                return false;
            }
        });

        boolean[] nothing = {false};
        new NoticeDispatcher().showLiveNoticesWithCallbacks(activity, "9", null, () -> nothing[0] = true);
        LiveScreens.await(() -> nothing[0]);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
