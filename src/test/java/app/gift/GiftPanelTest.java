/*
 * Builds the room's GiftListView directly on a bare AppCompatActivity, with one seat held by "bob"
 * and two tabs. It checks the send button when the chosen gift costs more than the balance.
 * openPanel waits until the balance text matches the backend's diamonds and the grid shows three
 * gifts. The test picks the second gift, sends, and expects one room message with balance 0 and
 * total 500. That message is captured by an EventBus handler that is unregistered in finally.
 */
package app.gift;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtGiftTab;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.utils.FormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.event.model.RoomMessage;
import app.resources2.ResourceIds2;
import events.EventBus;
import events.EventHandler;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The room's gift panel: its tabs load their gifts from the backend, and the send button's checks. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    private AppCompatActivity room;
    private String uid;

    @Before
    public void openRoom() throws Exception {
        // The nanoTime suffix gives every test a user name not used before.
        uid = LiveScreens.signIn("gifter" + System.nanoTime());
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Opens the panel the way the room does: its seats, its tabs, its owner, on the first tab. */
    private RecyclerView grid;

    /**
     * Sets the grid field inside the wait as a side effect. Tests read grid only after this
     * returns.
     */
    private GiftListView openPanel() throws InterruptedException {
        NtUser bob = NtUser.newBuilder().setUid("777").setName("bob").build();
        List<NtVoiceRoomPosition> seats = Arrays.asList(NtVoiceRoomPosition.newBuilder().setIndex(1)
                .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(bob)).build());
        List<NtGiftTab> tabs = Arrays.asList(NtGiftTab.newBuilder().setId(1).setName("Hot").build(),
                NtGiftTab.newBuilder().setId(2).setName("Lucky").build());
        GiftListView panel = new GiftListView(room, room.getSupportFragmentManager(), seats, tabs, bob, null, null, false, 0);
        room.setContentView(panel);
        // The balance is set to -1 first. The wait below ends only when the shown text equals the
        // backend's formatted balance, so the loaded value has replaced it.
        panel.setDiamonds(-1);
        panel.setDefaultSelectAll(true);
        // The top bar brings the balance the backend holds; the first tab's gifts fill its grid.
        TextView balance = panel.findViewById(ResourceIds2.diamond_count);
        LiveScreens.await(() -> {
            // Both sides go through FormatUtils.formatLong, so the text is compared in the same
            // format the panel uses.
            if (!balance.getText().toString().equals(FormatUtils.formatLong(backend.LocalBackend.get().diamondsOf(uid)))) return false;
            grid = room.findViewById(resources.R.id.gift_grid_rv);
            // Ends the wait only once the first tab's grid shows three gifts.
            return grid != null && grid.getChildCount() == 3;
        });
        return panel;
    }

    @Test
    public void sendingAGiftDearerThanTheBalanceAsksForARechargeWithItsCost() throws Exception {
        List<RoomMessage> posted = new ArrayList<>();
        // Collects the room messages the handler gets into posted. It is unregistered in finally,
        // so later tests' events do not reach this list.
        EventHandler recharge = LiveScreens.roomMessages(54L, posted);
        try {
            GiftListView panel = openPanel();
            grid.getChildAt(1).performClick();
            // Runs the selection's pending work before send is tapped.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            panel.findViewById(ResourceIds2.send_button).performClick();
            assertEquals(1, posted.size());
            assertEquals(0L, posted.get(0).balance);
            // One message reports the wallet's balance 0 against the gift's cost 500.
            assertEquals(500L, posted.get(0).total);
        } finally {
            EventBus.getInstance().unregister(recharge);
        }
    }
}
