package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.net.message.NtGiftTab;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.event.model.RoomMessage;
import app.resources2.ResourceIds2;
import events.EventBus;
import events.EventHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The room's gift panel: its tabs load their gifts from the backend, and the send button's checks. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    private AppCompatActivity room;
    private String uid;

    @Before
    public void openRoom() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        String body = new OkHttpClient().newCall(new Request.Builder().url(base + "user/login?loginType=1&userId=gifter" + System.nanoTime() + "&accessToken=gifter").build()).execute().body().string();
        Map<?, ?> user = (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
        uid = (String) user.get("uid");
        GeneralPreference.putString3("token", (String) user.get("token"));
        room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the panel the way the room does: its seats, its tabs, its owner, on the first tab. */
    private RecyclerView grid;

    private GiftListView openPanel() throws InterruptedException {
        NtUser bob = NtUser.newBuilder().setUid("777").setName("bob").build();
        List<NtVoiceRoomPosition> seats = Arrays.asList(NtVoiceRoomPosition.newBuilder().setIndex(1)
                .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(bob)).build());
        List<NtGiftTab> tabs = Arrays.asList(NtGiftTab.newBuilder().setId(1).setName("Hot").build(),
                NtGiftTab.newBuilder().setId(2).setName("Lucky").build());
        GiftListView panel = new GiftListView(room, room.getSupportFragmentManager(), seats, tabs, bob, null, null, false, 0);
        room.setContentView(panel);
        panel.setDiamonds(-1);
        panel.setDefaultSelectAll(true);
        // The top bar brings the balance the backend holds; the first tab's gifts fill its grid.
        TextView balance = panel.findViewById(ResourceIds2.diamond_count);
        await(() -> {
            if (!balance.getText().toString().equals(FormatUtils.formatLong(backend.LocalBackend.get().diamondsOf(uid)))) return false;
            grid = room.findViewById(resources.R.id.gift_grid_rv);
            return grid != null && grid.getChildCount() == 3;
        });
        return panel;
    }

    @Test
    public void sendingAGiftDearerThanTheBalanceAsksForARechargeWithItsCost() throws Exception {
        List<RoomMessage> posted = new ArrayList<>();
        EventHandler recharge = new EventHandler() {
            public boolean getSupportedEventTypes(Object e) { return e instanceof RoomMessage && ((RoomMessage) e).type == 54L; }
            public boolean asyncObserver() { return false; }
            public void handleEvent(Object e) { posted.add((RoomMessage) e); }
            public void handleError(Throwable t) { throw new AssertionError(t); }
        };
        EventBus.getInstance().register(recharge);
        try {
            GiftListView panel = openPanel();
            grid.getChildAt(1).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            panel.findViewById(ResourceIds2.send_button).performClick();
            assertEquals(1, posted.size());
            assertEquals(0L, posted.get(0).balance);
            assertEquals(500L, posted.get(0).total);
        } finally {
            EventBus.getInstance().unregister(recharge);
        }
    }
}
