/*
 * Tests NoticeDispatcher against notices posted to the LocalBackend for a trigger. Each test signs
 * in or hosts, posts its notices, builds a bare Activity and asks the dispatcher for the trigger.
 * It then waits until a dialog is showing and checks the dialog's title. The first test also
 * checks that a dismissed notice is reported read, so a second call shows nothing and runs its
 * callback. The second test checks that a notice of kind 34 is passed over for the kind-1 notice
 * posted after it.
 */
package live.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        LiveScreens.signIn("notice-me");
        // Posts a notice for trigger 9, of kind 1, with a title and a body; the dialog shows the
        // title.
        backend.LocalBackend.get().postNotice("9", 1, "New gifts", "Roses are back");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NoticeDispatcher().showLiveNotices(activity, "9");
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("New gifts", ((TextView) shown.findViewById(ResourceIds2.title)).getText().toString());
        shown.dismiss();
        // Shown, the notice is reported read in the background: wait until the backend has it.
        LiveScreens.await(() -> !String.valueOf(LiveScreens.call("notice/list?triggerType=9")).contains("New gifts"));

        // A one-element array lets the lambda set the flag. The test waits for the last callback
        // to run, since no notice is left for trigger 9.
        boolean[] nothing = {false};
        new NoticeDispatcher().showLiveNoticesWithCallbacks(activity, "9", null, () -> nothing[0] = true);
        LiveScreens.await(() -> nothing[0]);
        // The earlier dialog is still the latest one, so its not showing means no new dialog was
        // opened.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNoticeOfAKindTheAppDoesNotKnowLetsTheNextOneShow() {
        LiveScreens.signIn("notice-new");
        // Kind 34 is posted first, so the dialog can only show Rings if the dispatcher moves past
        // that notice.
        backend.LocalBackend.get().postNotice("12", 34, "A newer kind", "Not known yet");
        backend.LocalBackend.get().postNotice("12", 1, "Rings", "Rings are in");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NoticeDispatcher().showLiveNotices(activity, "12");
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rings", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds2.title)).getText().toString());
    }

    @Test
    public void aSystemStopNoticeTheOperatorSetShowsAtItsTrigger() {
        LiveScreens.host(); // before a sign-in: the login screen asks for it
        backend.LocalBackend.get().setSystemStopNotice("login", "Down for upkeep", "Back at noon");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NoticeDispatcher().showSystemStopNotice(activity, "login");
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Down for upkeep", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds2.title)).getText().toString());
        // Clears the login stop notice so it does not stay on the LocalBackend returned by get.
        backend.LocalBackend.get().setSystemStopNotice("login", null, null);
    }
}
