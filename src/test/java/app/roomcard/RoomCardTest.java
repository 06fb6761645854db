/*
 * Robolectric test of the explore page's room list. Two users each create a room, then a third
 * user opens the page. The test waits for a room card holder under the page's CardListAdapter
 * list, reads that card's RoomInfo from the adapter, taps it, and checks that the room activity
 * starts with that room's id.
 */
package app.roomcard;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.layout;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.adapter.CardListAdapter;

/** A room's card on the explore page: a tap on it enters that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomCardTest {

    /** The first shown room card under the view, or null. */
    private static LiveRoomCardHolder card(View view) {
        // The lookup returns null when no list with a CardListAdapter exists under the view yet,
        // and the loop guard keeps the search from failing before the list appears.
        RecyclerView list = LiveScreens.list(view, CardListAdapter.class);
        for (int i = 0; list != null && i < layout(list).getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof LiveRoomCardHolder) return (LiveRoomCardHolder) holder;
        }
        return null;
    }

    @Test
    public void aTapOnARoomCardEntersThatRoom() throws Exception {
        // The list's first row is its header; the rooms follow.
        for (String owner : new String[]{"host", "dj"}) {
            signIn(owner);
            // The room name is URL-encoded, so for the owner "host" the server receives "hosts
            // room".
            call("room/create?roomName=" + owner + "s%20room");
        }
        // The guest signs in last, so the page is viewed by a user who owns neither room.
        signIn("guest");
        View root = host(new LiveSquareFragment()).getWindow().getDecorView();
        await(() -> card(root) != null);

        LiveRoomCardHolder card = card(root);
        // The expected room is read from the adapter at the tapped holder's position, so the test
        // matches whichever room was laid out first.
        RoomInfo room = (RoomInfo) ((CardListAdapter) ((RecyclerView) card.itemView.getParent()).getAdapter()).getItem(card.getAdapterPosition());
        card.itemView.performClick();
        Intent entered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveVoiceRoomActivity.class.getName(), entered.getComponent().getClassName());
        // The room activity gets the tapped room's id under the "room" extra.
        assertEquals(room.getId(), entered.getStringExtra("room"));
    }
}
