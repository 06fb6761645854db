/*
 * Posts a room level-up notice for room "9" to the local backend, then has NoticeDispatcher show
 * that room's live notices on a bare activity. The test waits for a showing dialog and finds its
 * DialogRoomLevelView. It checks the room name and the level text, that the privilege list holds
 * the one privilege sent, and that the privileges' frame is a RoundedBitmapDrawable. The user is
 * signed out after each test.
 */
package app.eldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIds2;

import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.view.roomlevel.DialogRoomLevelView;

import live.notice.NoticeDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A room's level-up notice: the dialog names the room and lists the privileges of its new level in their rounded frame. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpDialogTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void aRoomLevelUpNoticeShowsTheRoomAndItsNewPrivileges() {
        LiveScreens.signIn("levelOwner");
        // LinkedHashMap keeps the keys in the order they are put. Only the privilege's name and
        // count matter to the checks below.
        Map<String, Object> privilege = new LinkedHashMap<>();
        privilege.put("name", "Bigger seats");
        privilege.put("icon", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomName", "Star room");
        data.put("roomPosterUrl", "");
        data.put("medal", "");
        data.put("privileges", List.of(privilege));
        // Stored for room "9", the same id passed to showLiveNotices below. "Lv.5" is the level
        // text the dialog must show.
        backend.LocalBackend.get().postNotice("9", 32, "Lv.5", data);
        // A plain activity, created and set up, is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new NoticeDispatcher().showLiveNotices(activity, "9");
        // The dialog shows only after the notices are fetched, so the test waits until the latest
        // dialog exists and is showing.
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        View level = LiveScreens.find(shown.getWindow().getDecorView(), DialogRoomLevelView.class);
        assertNotNull(LiveScreens.text(level, "Star room"));
        assertNotNull(LiveScreens.text(level, "Lv.5"));
        // One privilege was sent, so the list must hold exactly one item.
        assertEquals(1, ((RecyclerView) level.findViewById(ResourceIds2.privilege_list)).getAdapter().getItemCount());
        assertTrue(level.findViewById(ResourceIds2.privilege_container).getBackground() instanceof RoundedBitmapDrawable);
    }
}
