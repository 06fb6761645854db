/*
 * Robolectric tests of sharing a room, mostly through a Visit, which signs people in and opens a
 * room screen with the room's id. Shares and share taps are checked in the local backend, and
 * ShareRegistry holds the dialog info that the share dialog and share screen show. The tests cover
 * sharing from a special user's invite button, the web bridge's share grid leading to the invite
 * screen, the invite screen's empty state, and a server link opening the share screen.
 */
package app.share;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemSpecialUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvefen.masti.ui.activity.ActivityInvite;
import com.pelvefen.masti.ui.activity.ActivityShare;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.BaseJsBridge;

import app.adapter.SpecialUserAdapter;
import com.prilelor.livevoice.ui.activity.LiveScreens.Visit;
import app.resources2.Ids;
import app.resources2.ResourceIds2;

/** Sharing the room with a followed user from the room's special-users list: the share dialog shows the room and sends it with the words typed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void theRoomSharedFromTheInviteButtonReachesTheUserWithTheWordsTyped() throws Exception {
        Visit visit = new Visit("sia", "sia");
        Map<?, ?> tom = login("tom");
        ItemSpecialUser user = new ItemSpecialUser();
        user.uid = (String) tom.get("uid");
        user.name = "tom";
        user.type = 1;
        // tom is given type 1 and a room id other than the visit's room, to set up the row whose
        // invite button is clicked.
        user.roomId = "elsewhere";
        RecyclerView list = new RecyclerView(visit.room);
        list.setLayoutManager(new LinearLayoutManager(visit.room));
        SpecialUserAdapter adapter = new SpecialUserAdapter(false);
        list.setAdapter(adapter);
        adapter.replaceUsers(List.of(user));

        // The last adapter position is tom's row, because he is the only user passed to the
        // adapter.
        row(list, adapter.getItemCount() - 1).findViewById(Ids.invite_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's search_hint view shows the title held in ShareRegistry's dialog info.
        assertEquals(ShareRegistry.getDialogInfo().getTitle(), ((TextView) dialog.findViewById(com.pelvefen.masti.R.id.search_hint)).getText().toString());
        ((EditText) dialog.findViewById(ResourceIds2.messageInput)).setText("come over");
        dialog.findViewById(ResourceIds2.confirmButton).performClick();

        // The share is sent asynchronously, so the test polls until the backend holds one for tom.
        await(() -> !backend.LocalBackend.get().sharesTo(user.uid).isEmpty());
        Map<String, Object> shared = backend.LocalBackend.get().sharesTo(user.uid).get(0);
        assertEquals(visit.roomId, shared.get("objectId"));
        assertEquals("come over", shared.get("content"));
        assertEquals(visit.me.get("uid"), shared.get("from"));
        // Idling the main looper runs any UI work the send left queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A web page in the room shares it: the share grid's invite entry opens the invite, which lists the people the user follows, and one is invited to the room. */
    @Test
    public void theShareGridsInviteEntryOpensTheInviteToTheRoomWithTheFollowedUsers() {
        Visit visit = new Visit("ivy", "ian");
        Map<?, ?> zoe = login("zoe");
        // Sent without a token, so the visit's signed-in user follows zoe, which puts her in the
        // invite list.
        LiveScreens.call("followAction/follow?followUid=" + zoe.get("uid"));
        WebView page = new WebView(visit.room);
        visit.room.addContentView(page, new ViewGroup.LayoutParams(1, 1));
        // The bridge is handed share JSON that names the room as the source, with actType 1 and
        // the room id as actId.
        new BaseJsBridge(visit.room, page).share("{\"from\":\"room\",\"actType\":\"1\",\"actId\":\"" + visit.roomId + "\"}");

        await("the share grid", () -> ShadowDialog.getLatestDialog() != null);
        RecyclerView entries = ShadowDialog.getLatestDialog().findViewById(ResourceIds2.shareGrid);
        await("the share grid's entries", () -> entries.getAdapter() != null && row(entries, 0) != null);
        org.junit.Assert.assertNotNull(LiveScreens.text(row(entries, 0), "Friends"));
        row(entries, 0).performClick();
        // Peeking waits without consuming the intent, so the next line can still take it.
        await("the invite", () -> shadowOf(visit.room).peekNextStartedActivity() != null);
        Intent invite = shadowOf(visit.room).getNextStartedActivity();
        // The intent is resolved through the package manager, which confirms that it reaches the
        // invite screen even if it names no component.
        assertEquals(ActivityInvite.class.getName(), visit.room.getPackageManager().resolveActivity(invite, 0).activityInfo.name);
        assertEquals(visit.roomId, invite.getStringExtra("room_id"));
        // Tapping the grid entry records exactly one share tap, with the value "4", for the
        // visit's user.
        assertEquals(List.of("4"), backend.LocalBackend.get().shareTapsOf((String) visit.me.get("uid")));

        ActivityInvite screen = LiveScreens.open(ActivityInvite.class, invite);
        await("zoe in the list", () -> LiveScreens.text(screen.getWindow().getDecorView(), "zoe") != null);
        // The invite button is found by the app's invite string.
        TextView inviteButton = LiveScreens.text(screen.getWindow().getDecorView(), screen.getString(com.pelvefen.masti.R.string.invite));
        inviteButton.performClick();
        await("the invite sent", () -> !backend.LocalBackend.get().sharesTo((String) zoe.get("uid")).isEmpty());
        assertEquals(visit.roomId, backend.LocalBackend.get().sharesTo((String) zoe.get("uid")).get(0).get("objectId"));
    }

    /** The invite list of a user who follows nobody says so, in place of a blank page. */
    @Test
    public void theInviteListOfAUserWhoFollowsNobodySaysSo() {
        LiveScreens.host();
        LiveScreens.signIn("ora");
        String roomId = (String) ((Map<?, ?>) LiveScreens.call("room/create?roomName=Oras")).get("id");
        ActivityInvite screen = LiveScreens.open(ActivityInvite.class,
                new Intent(LiveScreens.app(), ActivityInvite.class).putExtra("room_id", roomId).putExtra("share_type", "1"));
        // The check looks for the app's empty_follow_list string on the screen.
        String empty = screen.getString(app.resources2.ResourceIds3.empty_follow_list);
        await("the empty list's words", () -> LiveScreens.text(screen.getWindow().getDecorView(), empty) != null);
    }

    /** An action the server sends (a push's or banner's link) opens the share screen for a room, which learns what it shares from the server. */
    @Test
    public void aSentActionOpensTheShareScreenWithTheRoomItShares() {
        Visit visit = new Visit("una", "uri");
        // The link is a pkg link to the share screen, with share_type=1 and the visit's room id as
        // share_id.
        router.ActionRouter.startAction(visit.room, "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityShare?share_type=1&share_id=" + visit.roomId, "");
        Intent opened = shadowOf(visit.room).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), opened.getComponent().getClassName());
        // The registry is cleared first, so the wait can only succeed once the opened screen has
        // loaded its own dialog info.
        ShareRegistry.setDialogInfo(null);
        LiveScreens.open(ActivityShare.class, opened);
        await("what the screen shares", () -> ShareRegistry.getDialogInfo() != null);
        assertEquals(visit.roomId, ShareRegistry.getDialogInfo().getObjectId());
        assertEquals("unas", ShareRegistry.getDialogInfo().getTitle());
    }
}
