package quaratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.listener.GlobalChannelListener;
import com.prilelor.livevoice.net.message.BcMessage;
import com.prilelor.livevoice.net.message.BcMessageType;
import com.prilelor.livevoice.net.message.BcRoomSendRedPacketNotice;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.ui.view.scrollView.FlipOutView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import io.agora.rtm.RtmClient;
import rtmserver.RoomRelayServer;

/**
 * Global banners: signed in to RTM, the app is in the app-wide channel that /rtm/info names, and a
 * global broadcast from the server (a red packet sent in some room, a room's treasure box opening)
 * shows a banner over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalBannersTest {
    @After
    public void signOut() {
        GeneralPreference.setAbTestSwitch(2048, false);
        GlobalQuaratroManager.Companion.getInstance().unregister();
        LiveScreens.signOut();
    }

    @Test
    public void aGlobalRedPacketNoticeShowsABannerOverTheCurrentScreen() throws Exception {
        BcMessage notice = BcMessage.newBuilder().setType(BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE).setStayTime(3000)
                .setData(BcRoomSendRedPacketNotice.newBuilder().setRoomId("100001").setCoins("500")
                        .setUser(NtUser.newBuilder().setUid("100001").setName("Sender")).build().toByteString()).build();
        List<View> shown = inAppChannel("banner-me", "server-banners", notice);
        assertEquals("global", AppConfig.gbc);

        // The banner's layout is inflated in the background, then put over the screen (and taken off when
        // its animation ends).
        LiveScreens.await(() -> !shown.isEmpty());
        assertTrue(shown.get(0) instanceof FlipOutView);
    }

    @Test
    public void aTreasureBoxFilledByARoomsGiftsOpensWithABannerOverTheScreen() throws Exception {
        // A broadcast no banner shows tells when the app is in the app-wide channel.
        List<View> shown = inAppChannel("treasure-me", "server-treasure", BcMessage.newBuilder().setType(BcMessageType.BC_MEDAL_GOT).build());

        // Someone in a room gives gifts worth a full treasure box, from their own app.
        Map<?, ?> giver = LiveScreens.login("tessa");
        backend.LocalBackend.get().creditDiamonds((String) giver.get("uid"), 100);
        RtmClient app = LiveScreens.other(giver, LiveScreens.newRoom(giver, "tessas"), null);
        LiveScreens.send(app, giver, NtCommandType.SEND_GIFT, NtGiftGiveRequest.newBuilder().addReceivedUids((String) giver.get("uid"))
                .setGift(NtGift.newBuilder().setId("101").setCount(100)).build().toByteString());
        LiveScreens.await(() -> !shown.isEmpty());
        app.release();
        assertEquals(shown.get(0).getResources().getString(ResourceIds3.quaratro_treasure_open),
                ((TextView) shown.get(0).findViewById(ResourceIds2.tv_quaratro_message)).getText().toString());
    }

    @Test
    public void aBannerDraggedAgainFromItsTextFollowsTheFinger() {
        LiveScreens.signIn("banner-drag");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlipOutView banner = new FlipOutView(activity);
        View text = new View(activity);
        text.setClickable(true);
        banner.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        shadowOf(Looper.getMainLooper()).idle();

        // A first drag on the banner itself, pulled back down before release: the banner goes back.
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 140, 0));
        banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 140, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, banner.getY(), 0f);

        // A second drag that starts on the banner's text: the banner takes it once it moves.
        touch(banner, MotionEvent.ACTION_DOWN, 100);
        touch(banner, MotionEvent.ACTION_MOVE, 80);
        touch(banner, MotionEvent.ACTION_MOVE, 80);
        touch(banner, MotionEvent.ACTION_MOVE, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(-20f, banner.getY(), 0f);
    }

    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * The user signed in to RTM with global banners on, on a plain screen, once the app is in the
     * app-wide channel: it joins in the background once signed in, so the server repeats the probe
     * broadcast until it is there. The views put over the screen's content are kept, even after they
     * are taken off.
     */
    private static List<View> inAppChannel(String user, String serverName, BcMessage probe) throws Exception {
        LiveScreens.signInRtm(user);
        GeneralPreference.setAbTestSwitch(2048, true); // the remote A/B switch that turns global banners on
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalQuaratroManager.Companion.getInstance().register(activity);
        List<View> shown = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { shown.add(child); }
            public void onChildViewRemoved(View parent, View child) {}
        });
        AtomicInteger received = new AtomicInteger();
        RtmManager.get().registerGlobalAppChannelListener(new GlobalChannelListener() {
            public boolean getSupportType(BcMessageType type) { return true; }
            public void onMessageReceived(BcMessage message) { received.incrementAndGet(); }
        });
        RoomRelayServer server = new RoomRelayServer(serverName);
        LiveScreens.await(() -> {
            if (received.get() == 0) server.broadcast("global", probe.toByteArray());
            return received.get() > 0;
        });
        server.stop();
        return shown;
    }
}
