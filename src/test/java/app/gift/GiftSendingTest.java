package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.protobuf.ByteString;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmNewGiftMessage;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.adapter.MessageCardAdapter;
import app.resources2.ResourceIds2;
import io.agora.rtm.RtmClient;

/**
 * Sending a gift from the room's gift panel: the backend takes its price from the one wallet and
 * the others in the room get the gift over the room's real-time channel, and a gift given to the user
 * shows its line in the room's chat. A lucky gift goes to one seat only and wins by its rule; each tap
 * of the combo button sends the gift again, and the combo's end shows the room one line; the free
 * gift waits its time.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendingTest {
    private LiveVoiceRoomActivity room;
    private final List<RtmClient> others = new ArrayList<>();
    private final BlockingQueue<NtCommand> seen = new LinkedBlockingQueue<>();
    private String roomId;
    private String uid;
    private Map<?, ?> owner;
    private List<NtVoiceRoomPosition> taken;

    @After
    public void leave() {
        for (RtmClient other : others) other.release();
        if (room != null && !room.isFinishing()) room.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The room is closed (a back press with the gift sheet up only closes the sheet), so it hears no later test's events.
        if (room != null) room.finish();
        LiveScreens.signOut();
    }

    /** The app's user, with diamonds in the wallet, opens the gift panel from the room's gift button. */
    private GiftListView enterAndOpenPanel(String name, long diamonds) throws Exception {
        enter(name, diamonds);
        room.binding.bottomBar.giftButton.performClick();
        return loaded((GiftListView) room.binding.giftSheet.getChildAt(0), diamonds);
    }

    /** The owner and a guest sit on seats 1 and 2; the app's user enters and the room shows them seated. */
    private void enter(String name, long diamonds) throws Exception {
        owner = LiveScreens.login(name + "Owner");
        Map<?, ?> guest = LiveScreens.login(name + "Guest");
        roomId = LiveScreens.newRoom(owner, name);
        uid = LiveScreens.signIn(name);
        backend.LocalBackend.get().creditDiamonds(uid, diamonds);
        room = LiveScreens.enter(roomId);
        sit(owner, 1);
        sit(guest, 2);
        taken = seats(2);
        LiveScreens.await(() -> RoomManager.getInstance().getMicList().stream().filter(s -> s.getState() == NtVoiceRoomPosition.State.TAKEN).count() == 2);
    }

    /** A panel built as the room builds it: the seats as the room last heard of them, the gift tabs the join brought, the owner. */
    private GiftListView openPanel(List<NtVoiceRoomPosition> seats, long diamonds) throws Exception {
        GiftListView panel = new GiftListView(room, room.getSupportFragmentManager(), seats,
                room.getMGiftTabList(), room.getMRoomOwner(), null, null, false, 0);
        ((ViewGroup) room.binding.getRoot()).addView(panel);
        return loaded(panel, diamonds);
    }

    /** The panel once its first tab's gifts and the wallet's diamonds show. */
    private static GiftListView loaded(GiftListView panel, long diamonds) {
        LiveScreens.await(() -> grid(panel) != null && grid(panel).getChildCount() > 0
                && panel.<android.widget.TextView>findViewById(ResourceIds2.diamond_count).getText().toString().equals(FormatUtils.formatLong(diamonds)));
        return panel;
    }

    private static RecyclerView grid(GiftListView panel) {
        return panel.findViewById(resources.R.id.gift_grid_rv);
    }

    /** The gift grids of the panel's tabs that have loaded, in tab order. */
    private static List<RecyclerView> grids(android.view.View view, List<RecyclerView> found) {
        if (view.getId() == resources.R.id.gift_grid_rv) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The room's seats from the first seat update on its channel that has this many taken. */
    private List<NtVoiceRoomPosition> seats(int taken) throws Exception {
        for (RmMessage m; (m = heard(5000)) != null; ) {
            if (m.getType() != RmMessageType.POSITION_UPDATE) continue;
            List<NtVoiceRoomPosition> seats = RmPositionUpdate.parseFrom(m.getData()).getPositionsList();
            if (seats.stream().filter(s -> s.getState() == NtVoiceRoomPosition.State.TAKEN).count() == taken) return seats;
        }
        throw new AssertionError("no seat update with " + taken + " taken");
    }

    /** Another user's app: joins the room and its channel over RTM and takes a seat; the first one's channel is kept. */
    private void sit(Map<?, ?> user, int seat) {
        RtmClient client = LiveScreens.other(user, roomId, others.isEmpty() ? seen : null);
        others.add(client);
        LiveScreens.send(client, user, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8(String.valueOf(seat)));
    }

    /** The next message the room's channel carried, waiting at most this long for it (null when none came). */
    private RmMessage heard(long millis) throws Exception {
        for (NtCommand c; (c = seen.poll(millis, TimeUnit.MILLISECONDS)) != null; ) {
            if (c.getType() == NtCommandType.B_ROOM_BROADCAST) return RmMessage.parseFrom(c.getData());
        }
        return null;
    }

    /** The first message of this type the room channel carries from now, waiting a few seconds. */
    private RmMessage next(RmMessageType type) throws Exception {
        for (RmMessage m; (m = heard(5000)) != null; ) if (m.getType() == type) return m;
        throw new AssertionError("no " + type);
    }

    /** The gifts the room channel carried until now, waiting a little for the expected number. */
    private List<RmGiftMessage> gifts(int expected) throws Exception {
        List<RmGiftMessage> gifts = new ArrayList<>();
        for (RmMessage m; gifts.size() < expected && (m = heard(5000)) != null; ) {
            if (m.getType() == RmMessageType.GIFT) gifts.add(RmGiftMessage.parseFrom(m.getData()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (RmMessage m; (m = heard(200)) != null; ) {
            if (m.getType() == RmMessageType.GIFT) gifts.add(RmGiftMessage.parseFrom(m.getData()));
        }
        return gifts;
    }

    @Test
    public void aGiftSentToTheSeatsIsPaidFromTheWalletAndReachesTheOthersInTheRoom() throws Exception {
        GiftListView panel = enterAndOpenPanel("giver", 50);
        panel.findViewById(ResourceIds2.send_button).performClick();
        List<RmGiftMessage> gifts = gifts(2);
        assertEquals(2, gifts.size());
        assertEquals("giver", gifts.get(0).getFromUser().getName());
        assertEquals("Rose", gifts.get(0).getNtGiftGive().getName());
        assertEquals("giverOwner", gifts.get(0).getToUser().getName());
        assertEquals("giverGuest", gifts.get(1).getToUser().getName());
        assertEquals(48, backend.LocalBackend.get().diamondsOf(uid));
        loaded(panel, 48); // the panel shows the wallet charged
        LiveScreens.await(() -> LiveScreens.chatLine(room, "Sent a gift to giverGuest") != null);
    }

    @Test
    public void theSendBarComesBackWhenTheComboRunsOut() throws Exception {
        GiftListView panel = enterAndOpenPanel("again", 50);
        LiveScreens.shown(room);
        panel.findViewById(ResourceIds2.send_button).performClick();
        assertTrue(panel.findViewById(ResourceIds2.combo_panel).isShown() && !panel.findViewById(ResourceIds2.send_button).isShown());
        LiveScreens.await(() -> panel.findViewById(ResourceIds2.send_button).isShown() && !panel.findViewById(ResourceIds2.combo_panel).isShown());
    }

    @Test
    public void aGiftSentFromASeatUsersCardGoesToThemAlone() throws Exception {
        enter("carder", 50);
        LiveScreens.seatView(room, 2).clickArea.performClick();
        // The card shows the user once the room server has answered for them.
        LiveScreens.await(() -> room.getMUserInfoView() != null && LiveScreens.text(room.getMUserInfoView(), "carderGuest") != null);
        // A user's second tap comes more than a second after the first (the room drops quicker ones).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        room.getMUserInfoView().findViewById(ResourceIds2.gift_button).performClick();
        LiveScreens.await(() -> room.binding.giftSheet.getChildCount() > 0);
        GiftListView panel = loaded((GiftListView) room.binding.giftSheet.getChildAt(0), 50);
        panel.findViewById(ResourceIds2.send_button).performClick();
        List<RmGiftMessage> gifts = gifts(1);
        assertEquals(List.of("carderGuest"), gifts.stream().map(g -> g.getToUser().getName()).collect(java.util.stream.Collectors.toList()));
        assertEquals(49, backend.LocalBackend.get().diamondsOf(uid));
        loaded(panel, 49);
        LiveScreens.await(() -> LiveScreens.chatLine(room, "Sent a gift to carderGuest") != null);
    }

    @Test
    public void aLuckyGiftGoesToOneSeatOnly() throws Exception {
        GiftListView panel = enterAndOpenPanel("lucky", 50);
        ((TabLayout) panel.findViewById(ResourceIds2.gift_tabs)).getTabAt(1).select();
        LiveScreens.await(() -> grids(panel, new ArrayList<>()).size() == 2 && grids(panel, new ArrayList<>()).get(1).getChildCount() == 1);
        panel.refreshView(); // as the room does on the panel's refresh event
        panel.findViewById(ResourceIds2.send_button).performClick();
        List<RmGiftMessage> gifts = gifts(1);
        assertEquals(1, gifts.size());
        assertEquals("Lucky Clover", gifts.get(0).getNtGiftGive().getName());
        assertEquals(40, backend.LocalBackend.get().diamondsOf(uid));
    }

    @Test
    public void eachTapOfTheComboButtonSendsTheGiftAgain() throws Exception {
        GiftListView panel = enterAndOpenPanel("combo", 50);
        panel.findViewById(ResourceIds2.send_button).performClick();
        panel.findViewById(ResourceIds2.combo_button).performClick();
        panel.findViewById(ResourceIds2.combo_button).performClick();
        assertEquals(6, gifts(6).size());
        assertEquals(44, backend.LocalBackend.get().diamondsOf(uid));
    }

    @Test
    public void aGiftTheWalletNoLongerCoversIsRefusedAndNobodySeesIt() throws Exception {
        GiftListView panel = enterAndOpenPanel("short", 2);
        backend.LocalBackend.get().creditDiamonds(uid, -1); // spent elsewhere after the panel showed 2
        panel.findViewById(ResourceIds2.send_button).performClick();
        RoomCommandHelper.sendMicEmoji("smile");
        List<RmMessageType> after = new ArrayList<>();
        for (RmMessage m; !after.contains(RmMessageType.MIC_EMOJI) && (m = heard(5000)) != null; ) after.add(m.getType());
        assertEquals(List.of(RmMessageType.MIC_EMOJI), after);
        assertEquals(1, backend.LocalBackend.get().diamondsOf(uid));
    }

    @Test
    public void aGiftAnotherUserGivesInTheRoomShowsItsLineInTheRoomChat() throws Exception {
        enterAndOpenPanel("seen", 0);
        backend.LocalBackend.get().creditDiamonds((String) owner.get("uid"), 1);
        MessageCardAdapter chat = room.getMMessageAdapter();
        int before = chat.getItemCount();
        LiveScreens.send(others.get(0), owner, NtCommandType.SEND_GIFT, NtGiftGiveRequest.newBuilder()
                .setGift(NtGift.newBuilder().setId("101").setCount(1)).addReceivedUids(uid).build().toByteString());
        LiveScreens.await(() -> chat.getItemCount() == before + 1);
        com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder row = chat.onCreateViewHolder(new FrameLayout(room), chat.getItemViewType(before));
        chat.onBindViewHolder(row, before);
        String line = LiveScreens.texts(row.itemView);
        assertTrue(line, line.contains("seenOwner") && line.contains("Sent a gift to seen") && line.contains("x 1"));
    }

    @Test
    public void aLuckyGiftThatWinsPaysItsMultipleIntoTheWalletAndShowsTheReward() throws Exception {
        GiftListView panel = enterAndOpenPanel("winner", 50);
        ((TabLayout) panel.findViewById(ResourceIds2.gift_tabs)).getTabAt(1).select();
        LiveScreens.await(() -> grids(panel, new ArrayList<>()).size() == 2 && grids(panel, new ArrayList<>()).get(1).getChildCount() == 1);
        panel.refreshView();
        List<String> shown = new ArrayList<>(); // the popup takes itself away when its animation ends
        room.binding.centerAnimView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(android.view.View parent, android.view.View child) { shown.add(LiveScreens.texts(child)); }
            public void onChildViewRemoved(android.view.View parent, android.view.View child) {}
        });
        panel.findViewById(ResourceIds2.send_button).performClick();
        panel.findViewById(ResourceIds2.combo_button).performClick();
        panel.findViewById(ResourceIds2.combo_button).performClick(); // the rule: every third Lucky Clover wins 5 times its price
        assertEquals(3, gifts(3).size());
        LiveScreens.await(() -> shown.size() == 1);
        assertTrue(shown.get(0), shown.get(0).contains("x5") && shown.get(0).contains("50 diamonds won"));
        assertEquals(50 - 30 + 50, backend.LocalBackend.get().diamondsOf(uid));
    }

    @Test
    public void aComboThatEndsShowsTheRoomAllItsGiftsInOneLine() throws Exception {
        GiftListView panel = enterAndOpenPanel("streak", 50);
        panel.findViewById(ResourceIds2.send_button).performClick();
        panel.findViewById(ResourceIds2.combo_button).performClick();
        assertEquals(4, gifts(4).size());
        panel.<RecyclerView>findViewById(ResourceIds2.seat_list).getChildAt(1).performClick(); // another choice of receivers ends the combo
        RmNewGiftMessage line = RmNewGiftMessage.parseFrom(next(RmMessageType.RM_GIFT).getData());
        assertEquals(4, line.getGiftCount());
        assertEquals(List.of("streakOwner", "streakGuest"), List.of(line.getToUsers(0).getName(), line.getToUsers(1).getName()));
    }

    @Test
    public void theFreeGiftOnceGivenWaitsItsTimeAndIsNotGivenAgainMeanwhile() throws Exception {
        GiftListView panel = enterAndOpenPanel("free", 0);
        grid(panel).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(ResourceIds2.send_button).performClick();
        assertEquals(1, gifts(1).size());
        ((ViewGroup) panel.getParent()).removeView(panel);
        GiftListView next = openPanel(taken, 0);
        LiveScreens.await(() -> grid(next).getChildCount() == 3 && LiveScreens.texts(grid(next).getChildAt(2)).contains("4:5"));
        grid(next).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(ResourceIds2.send_button).performClick();
        RoomCommandHelper.sendMicEmoji("smile");
        List<RmMessageType> after = new ArrayList<>();
        for (RmMessage m; !after.contains(RmMessageType.MIC_EMOJI) && (m = heard(5000)) != null; ) after.add(m.getType());
        assertEquals(List.of(RmMessageType.MIC_EMOJI), after);
    }
}
