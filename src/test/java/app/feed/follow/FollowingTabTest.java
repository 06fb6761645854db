/*
 * An idol user enters a room of their own, and a fan is signed in who follows them through the
 * backend. The test then hosts the live tab's RoomTabsFragment and waits for the FollowListAdapter
 * list to show the idol. It climbs from the idol's name to the list's direct child row, taps it,
 * and checks that the started activity carries the idol's room id. The user is signed out after
 * each test.
 */
package app.feed.follow;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.list;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.newRoom;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FollowListAdapter;

import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.fragment.RoomTabsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The live tab's "me" page: its following tab lists the users one follows, and a tap on one in a room enters that room. */
@RunWith(RobolectricTestRunner.class)
public class FollowingTabTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void theFollowingTabListsAFollowedUserAndATapEntersTheirRoom() throws Exception {
        Map<?, ?> idol = login("tabIdol");
        String roomId = newRoom(idol, "idolRoom");
        // This call passes the idol's own token, so the idol is the one who enters the room. The
        // follow call below passes no token and runs as the signed-in fan.
        call((String) idol.get("token"), "room/enter?roomId=" + roomId);
        signIn("tabFan");
        call("followAction/follow?followUid=" + idol.get("uid"));

        RoomTabsFragment me = RoomTabsFragment.newInstance("2", "", 0, 0, "test");
        me.setUserVisibleHint(true); // as the live tab's pager shows its page
        View root = host(me).getWindow().getDecorView();
        // Both the list and the idol's row appear only after the page loads, so both are rechecked
        // on each poll.
        await(() -> list(root, FollowListAdapter.class) != null && text(layout(list(root, FollowListAdapter.class)), "tabIdol") != null);
        RecyclerView following = list(root, FollowListAdapter.class);
        assertTrue("the loaded page shows", following.isShown());
        View row = text(following, "tabIdol");
        while (row.getParent() != following) row = (View) row.getParent();
        row.performClick();
        Intent entered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The room screen is started with the room id under the "room" extra.
        assertEquals(roomId, entered.getStringExtra("room"));
    }
}
