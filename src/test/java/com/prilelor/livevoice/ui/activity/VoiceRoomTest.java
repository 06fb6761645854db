/*
 * Robolectric tests that drive the voice room screen end to end. Most tests create a room through
 * LiveScreens.Visit and open LiveVoiceRoomActivity, either as the room's owner or as another
 * account. They then act through the screen's views or through RoomCommandHelper. Other
 * participants are played by extra RtmClients from LiveScreens.other: next() drains each client's
 * incoming commands by type from a BlockingQueue, and send() carries its requests. Results are
 * read back from the singletons VoiceRoomState, RoomState2 and RoomManager, from the seat list's
 * view holders, and from the backend's room/list count. enter() sets the fields the helpers and
 * the After hook share.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static com.prilelor.livevoice.ui.activity.LiveScreens.other;
import static com.prilelor.livevoice.ui.activity.LiveScreens.seatView;
import static com.prilelor.livevoice.ui.activity.LiveScreens.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapter.GameSeatAdapter;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding2.OnlineUserListBinding;

import com.google.protobuf.ByteString;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtErrorCode;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.NtReplyTakeLockPositionReply;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtGetRoomUserListResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserUpdateRequest;
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl;
import com.prilelor.livevoice.net.message.NtVoiceRoomPositionUpdateRequest;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmMicEmojiMessage;
import com.prilelor.livevoice.net.message.RmPositionUpdate;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtm.RtmClient;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.service.ForegroundService;
import com.prilelor.livevoice.model.bean.Song;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.voice.voicesettings.agora.AgoraVoiceEngine;
import com.prilelor.livevoice.model.voice.voicesettings.agora.AgoraVoiceEngineHandler;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.VoiceRoomState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import android.widget.FrameLayout;
import app.adapter.MessageCardAdapter;
import chat.cards.DiceItemViewHolder;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.utils.game.GameEntranceClickListener;
import java.util.List;
import java.util.Map;

/** The voice room as a user enters it from a room list: the room's own screen over RTM and the backend. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    /**
     * Robolectric's application, used to build intents, read started services, grant permissions
     * and load resources.
     */
    private final Application app = LiveScreens.app();
    /**
     * Set by enter() or by the password test, and read by online() to pick this room out of the
     * backend's room list.
     */
    private String roomId;
    /**
     * The signed-in user's login map. Its "token" authenticates backend calls and its "uid" is
     * compared with seat occupants and message senders.
     */
    private Map<?, ?> me;
    /**
     * The screen leave() backs out of. The password test assigns it directly so the same cleanup
     * applies.
     */
    private LiveVoiceRoomActivity room;

    /**
     * Skips screens already finishing, such as those a test closed with onBackPressed. Idling the
     * main looper then runs whatever the back press posted before the next test starts.
     */
    @After
    public void leave() {
        if (room != null && !room.isFinishing()) room.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The owner makes a room, the user signs in and opens it with the intent RoomCommandHelper.enterRoom builds. */
    private LiveVoiceRoomActivity enter(String owner, String user) {
        return enter(owner, user, false);
    }

    /**
     * LiveScreens.Visit creates the room, signs the user in and launches the screen. This copies
     * its room id, login map and screen into the shared fields and also returns the screen, so
     * tests can keep it in a local.
     */
    private LiveVoiceRoomActivity enter(String owner, String user, boolean fromList) {
        LiveScreens.Visit visit = new LiveScreens.Visit(owner, user, fromList);
        roomId = visit.roomId;
        me = visit.me;
        return room = visit.room;
    }

    /**
     * Reads seat state from the VoiceRoomState singleton, not from the views. Before the seat list
     * arrives it yields the default instance, whose state is the enum's zero value, so awaits on
     * TAKEN or LOCKED keep polling instead of throwing. An index past the list's size throws.
     */
    private static NtVoiceRoomPosition seat(int index) {
        List<NtVoiceRoomPosition> seats = VoiceRoomState.getInstance().getSeatPositionList();
        return seats == null ? NtVoiceRoomPosition.getDefaultInstance() : seats.get(index);
    }

    /** The seats' indexes in the order the room's seat list shows them. */
    private static List<Integer> shown(LiveVoiceRoomActivity room) {
        // Reads the adapter's seat data rather than its laid-out children, so the order is the
        // data's whether or not each row has been bound.
        List<NtVoiceRoomPosition> seats = ((GameSeatAdapter) room.binding.micContainer.seatList.getAdapter()).getSeats();
        return seats.stream().map(NtVoiceRoomPosition::getIndex).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Throws if the seat's row is not bound, which is why the tests await seatView before reading
     * a name.
     */
    private static String seatName(LiveVoiceRoomActivity room, int index) {
        return seatView(room, index).nameView.getText().toString();
    }

    /**
     * Asks the backend's room/list with the current user's token and returns this room's
     * onlineUserCount, which comes back as a Double. A room missing from the list gives -1, which
     * matches no expected count, so an await on zero keeps waiting instead of passing.
     */
    private double online() {
        for (Object r : (List<?>) ((Map<?, ?>) call((String) me.get("token"), "room/list")).get("list")) {
            if (roomId.equals(((Map<?, ?>) r).get("id"))) return (Double) ((Map<?, ?>) r).get("onlineUserCount");
        }
        return -1;
    }

    @Test
    public void enteringARoomShowsItsNameAndSeatsAndStartsTheRoomService() throws Exception {
        LiveVoiceRoomActivity room = enter("alice", "bob", true);
        // Awaited because the room's info is shown after the screen starts.
        await(() -> "alices".equals(room.binding.toolbarBinding.roomName.getText().toString()));
        // Nine seats: the host's seat 0 plus the eight rows listed below it.
        assertEquals(9, VoiceRoomState.getInstance().getSeatPositionList().size());
        // The room's default mode (0) lists seats 1 to 8, the host's seat 0 left out: the third row is seat 3.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), shown(room));
        assertEquals("No.3", seatName(room, 3));
        // The host's seat 0 shows on its own above them.
        assertEquals("Host", ((android.widget.TextView) room.binding.micContainer.leaderMic.root.findViewById(com.pelvefen.masti.R.id.mic_seat_name)).getText().toString());
        assertEquals(View.GONE, room.binding.toolbarBinding.settingsButton.getVisibility()); // the room's settings are its owner's
        // The backend's own list, not the screen, must count exactly one user online after
        // entering.
        assertEquals(1.0, online(), 0);
        // Robolectric records started services, so the foreground service can be checked without
        // running it.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backLeavesTheRoomOnTheServerAndClosesTheScreen() throws Exception {
        LiveVoiceRoomActivity room = enter("carol", "dave");
        // An error that no subscriber takes ends the app on a phone; the leave's work runs as it is asked for.
        List<Throwable> unhandled = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects errors that reach RxJava's global handler instead of letting them be rethrown,
        // so the test can assert at the end that there were none.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(unhandled::add);
        // Runs io-scheduled work on the calling thread through the trampoline scheduler, so the
        // leave's work runs inside the back press rather than on a background thread.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        try {
            room.onBackPressed();
            assertTrue(room.isFinishing());
            // RoomState2 drops the room's info once leaving has run.
            await(() -> RoomState2.getInstance().getRoomInfo() == null);
            await(() -> online() == 0);
        } finally {
            // Reset in finally so the swapped handlers cannot carry into later tests, even when an
            // await times out.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        assertEquals(0.0, online(), 0);
        // Any error the leave raised that no subscriber handled fails the test here, after the
        // server state has been confirmed.
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void aTappedSeatShowsTheUserAndLeavingItFreesIt() throws Exception {
        LiveVoiceRoomActivity room = enter("erin", "frank");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The last row, which carries seat 8.
        await(() -> seatView(room, 8) != null);
        // The visitor's tap on an empty seat takes it. The owner's tap in a later test opens a
        // popup instead.
        seatView(room, 8).clickArea.performClick();
        await(() -> seat(8).getState() == NtVoiceRoomPosition.State.TAKEN);
        // The seat's occupant must be the signed-in user, matched by uid.
        assertEquals(me.get("uid"), seat(8).getBroadcaster().getUser().getUid());
        assertTrue(RoomState2.getInstance().isOnMic());
        assertEquals(seat(8).getBroadcaster().getUser().getName(), seatName(room, 8));
        assertTrue(android.graphics.Color.alpha(seatView(room, 8).nameView.getCurrentTextColor()) > 0); // drawn, not see-through

        // Leaves through the command helper, then waits for any state but TAKEN rather than one
        // particular empty state.
        RoomCommandHelper.leavePosition();
        await(() -> seat(8).getState() != NtVoiceRoomPosition.State.TAKEN);
        assertFalse(RoomState2.getInstance().isOnMic());
        // The "No.n" label comes back once the seat is freed.
        assertEquals("No.8", seatName(room, 8));
    }

    @Test
    public void aUserOnASeatIsFoundOnThatSeat() throws Exception {
        LiveVoiceRoomActivity room = enter("gina", "gus");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        await(() -> seatView(room, 5) != null);
        seatView(room, 5).clickArea.performClick();
        await(() -> seat(5).getState() == NtVoiceRoomPosition.State.TAKEN);
        assertEquals(5, RoomState2.getInstance().getMicPosition()); // the seat the mic button's mute names
    }

    @Test
    public void aModeTheOwnerPicksInTheRoomSettingsReachesTheRoomWhoseRowsKeepTheirSeats() throws Exception {
        // Owner and user are the same account, so the room is entered as its owner and its
        // settings can be opened.
        LiveVoiceRoomActivity room = enter("xena", "xena");
        RoomSettingsActivity settings = LiveScreens.open(RoomSettingsActivity.class,
                new Intent(app, RoomSettingsActivity.class).putExtra("roomId", roomId));
        await(() -> settings.getBinding().footerLayout.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen drops taps that come too quickly
        settings.findViewById(ResourceIds2.roomModeLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LiveScreens.row(picker.findViewById(ResourceIds2.recycler_list), 3).performClick(); // the fourth mode: 5
        picker.findViewById(ResourceIds2.text_list_title).performClick();
        // The new mode is awaited first as RoomManager's room index, then as the settings row's
        // text.
        await(() -> RoomManager.getInstance().getRoomIndex() == 5);
        await(() -> "Mode 5".contentEquals(settings.getBinding().zipText.getText())); // the settings' row shows the new mode

        // Mode 5 shows the same eight rows in seat order as the default mode.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), shown(room));
        Map<?, ?> yuri = login("yuri");
        // A second account joins over RTM with no queue, since this test reads nothing that client
        // receives.
        RtmClient yuriApp = other(yuri, roomId, null);
        // The seat index travels as its decimal text in the command's data.
        send(yuriApp, yuri, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("1"));
        await(() -> seat(1).getState() == NtVoiceRoomPosition.State.TAKEN && seatView(room, 1) != null);
        // Seat 1 must be the view holder at adapter position 0, so the first row still carries the
        // first seat in the new mode.
        assertEquals(seatView(room, 1), room.binding.micContainer.seatList.findViewHolderForAdapterPosition(0));
        assertEquals(seat(1).getBroadcaster().getUser().getName(), seatName(room, 1));
        yuriApp.release();
    }

    @Test
    public void theOwnerTapsAnEmptySeatAndLocksItFromTheSeatsPopupThenUnlocksIt() throws Exception {
        LiveVoiceRoomActivity room = enter("tess", "tess");
        Map<?, ?> ugo = login("ugo");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        // The queue collects every command this client receives, and next() discards those of
        // other types while it looks for one.
        RtmClient ugoApp = other(ugo, roomId, got);
        // Waits for the client's join reply, so the broadcasts read below come after it entered.
        next(got, NtCommandType.JOIN_ROOM);
        await(() -> seatView(room, 2) != null);
        // As the owner, tapping an empty seat opens the seat's popup rather than taking it. Idling
        // the looper lets the dialog show.
        seatView(room, 2).clickArea.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(ResourceIds2.lock_mic_layout).performClick();
        // Choosing lock closes the popup straight away, before any broadcast is seen.
        assertFalse(popup.isShowing());
        // The others see seat 2 locked in the room's position update.
        for (boolean locked = false; !locked; ) {
            RmMessage message = RmMessage.parseFrom(next(got, NtCommandType.B_ROOM_BROADCAST).getData());
            locked = message.getType() == RmMessageType.POSITION_UPDATE && RmPositionUpdate.parseFrom(message.getData()).getPositionsList().stream()
                    .anyMatch(p -> p.getIndex() == 2 && p.getState() == NtVoiceRoomPosition.State.LOCKED);
        }
        // The owner's screen shows the seat locked: its picture is the locked seat's, not an empty seat's.
        int locked = android.graphics.BitmapFactory.decodeResource(app.getResources(), ResourceIds.seat_locked_bg).getPixel(0, 0);
        // Requires a bitmap drawable first, since only a bitmap drawable has a bitmap to sample.
        await(() -> seatView(room, 2).avatarView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) seatView(room, 2).avatarView.getDrawable()).getBitmap().getPixel(0, 0) == locked);
        // Unlocks through the helper and waits for the zero state.
        RoomCommandHelper.sendLockPosition(false, 2);
        await(() -> seat(2).getState() == NtVoiceRoomPosition.State.STATE_ZERO_VALUE);
        ugoApp.release();
    }

    @Test
    public void aUserSpeakingOnASeatShowsTheSeatsSpeakingEffectUntilTheyStop() throws Exception {
        LiveVoiceRoomActivity room = enter("vera", "vera");
        Map<?, ?> walt = login("walt");
        RtmClient waltApp = other(walt, roomId, null);
        send(waltApp, walt, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("4"));
        await(() -> seat(4).getState() == NtVoiceRoomPosition.State.TAKEN && seatView(room, 4) != null);
        // A volume report as the voice engine's callback delivers it, keyed by the speaker's
        // numeric uid, which the login map holds as a string.
        IRtcEngineEventHandler.AudioVolumeInfo voice = new IRtcEngineEventHandler.AudioVolumeInfo();
        voice.uid = Integer.parseInt((String) walt.get("uid"));
        voice.volume = 60;
        // Calls the handler directly, so only this one report reaches the room and no audio runs.
        new AgoraVoiceEngineHandler(app).onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[] {voice}, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the room redraws the speakers every 700 ms
        assertEquals(View.VISIBLE, seatView(room, 4).speakingView.getVisibility());
        // With no newer report, the next redraw 700 ms later hides the effect again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, seatView(room, 4).speakingView.getVisibility());
        waltApp.release();
    }

    @Test
    public void aUserWhoTakesALockedSeatAppliesAndTheOwnerAcceptsOnTheRoomScreen() throws Exception {
        LiveVoiceRoomActivity room = enter("uma", "uma");
        // The seat is locked first, so another user's take below becomes an application to the
        // owner.
        RoomCommandHelper.sendLockPosition(true, 3);
        await(() -> seat(3).getState() == NtVoiceRoomPosition.State.LOCKED);
        Map<?, ?> vic = login("vic");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient vicApp = other(vic, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        send(vicApp, vic, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("3"));
        // The taker is answered with APPLY_TAKE_LOCK_POSITION_TO_SELF, and the owner's screen then
        // shows an AlertDialog asking to accept.
        next(got, NtCommandType.APPLY_TAKE_LOCK_POSITION_TO_SELF);

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the taker receives an ACCEPT reply and ends up on seat 3
        // under its own uid.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NtReplyTakeLockPositionReply.Action.ACCEPT,
                NtReplyTakeLockPositionReply.parseFrom(next(got, NtCommandType.REPLY_TAKE_LOCK_POSITION).getData()).getAction());
        await(() -> seat(3).getState() == NtVoiceRoomPosition.State.TAKEN);
        assertEquals(vic.get("uid"), seat(3).getBroadcaster().getUser().getUid());
        assertEquals(seat(3).getBroadcaster().getUser().getName(), seatName(room, 3));
        vicApp.release();
    }

    @Test
    public void theOnlineListShowsWhoIsInTheRoom() throws Exception {
        LiveVoiceRoomActivity room = enter("hank", "ivy");
        // The online list opens on the toolbar's online area. Only the visitor is inside, so
        // exactly one row is expected.
        room.binding.toolbarBinding.onlineLayout.performClick();
        // The list's view exists only after the tap, so it is awaited before binding.
        await(() -> room.getMOnLineUserView() != null);
        RecyclerView list = OnlineUserListBinding.bind(room.getMOnLineUserView()).userList;
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aChatLineTypedAndSentShowsInTheRoomChat() throws Exception {
        LiveVoiceRoomActivity room = enter("jack", "kate");
        // The chat button opens the panel that holds the input and the send button.
        room.binding.bottomBar.chatButton.performClick();
        room.binding.panelBinding.messageInput.setText("hello room");
        room.binding.panelBinding.sendButton.performClick();
        // Advances the main looper 600 ms, so delayed work behind sending runs before the chat is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> LiveScreens.chatLine(room, "hello room") != null);
        // The chat line carries the sender's name along with the text.
        assertTrue(LiveScreens.texts(LiveScreens.chatLine(room, "hello room")).contains("kate"));
    }
    @Test
    public void aDiceRolledInTheRoomShowsAsADiceRowInTheRoomChat() throws Exception {
        LiveVoiceRoomActivity room = enter("lena", "lena");
        MessageCardAdapter chat = room.getMMessageAdapter();
        // Counting items before the roll lets the test expect exactly one new row.
        int before = chat.getItemCount();
        // Clicks a game entrance built from JSON with the name "4", passing a plain view as the
        // clicked view.
        new GameEntranceClickListener(new Gson().fromJson("{\"name\":\"4\"}", Entrance.class), null, "room").onClick(new View(room));
        await(() -> chat.getItemCount() == before + 1);
        // Builds a holder for the new item's view type in a throwaway parent, checking the row's
        // card type without laying out the list.
        assertTrue(chat.onCreateViewHolder(new FrameLayout(room), chat.getItemViewType(before)) instanceof DiceItemViewHolder);
    }

    /** A request to lock one seat, as another user's app sends it. */
    private static ByteString lock(int index) {
        // Index, lock flag and a LOCK operation, serialized to the bytes send() carries for
        // UPDATE_ROOM_POSITION.
        return NtVoiceRoomPositionUpdateRequest.newBuilder().setIndex(index).setLock(true)
                .addOperations(NtVoiceRoomPositionUpdateRequest.Operation.LOCK).build().toByteString();
    }

    /**
     * Each poll waits up to five seconds, and the wait restarts with every unrelated command, so a
     * steady stream of other commands keeps it looking. An AssertionError naming the type is
     * thrown once five seconds pass with nothing.
     */
    private static NtCommand next(BlockingQueue<NtCommand> got, NtCommandType type) throws InterruptedException {
        for (NtCommand c; (c = got.poll(5, TimeUnit.SECONDS)) != null; ) if (c.getType() == type) return c;
        throw new AssertionError("no " + type);
    }

    @Test
    public void theOwnerKicksAUserOutAndTheyCannotComeBack() throws Exception {
        enter("lena", "lena");
        Map<?, ?> mike = login("mike");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient mikeApp = other(mike, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        // Two online now: the owner and the joined client.
        assertEquals(2.0, online(), 0);

        // The owner opens the online list, mike's row's menu, ticks keeping him out and kicks him.
        room.binding.toolbarBinding.onlineLayout.performClick();
        await(() -> room.getMOnLineUserView() != null);
        RecyclerView list = OnlineUserListBinding.bind(room.getMOnLineUserView()).userList;
        // Waits for at least the owner's and the other user's rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        View row = null;
        // Finds the other user's row by its texts, skipping rows LiveScreens.row returns as null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = LiveScreens.row(list, i);
            if (r != null && LiveScreens.texts(r).contains("mike")) row = r;
        }
        assertNotNull(row);
        row.findViewById(ResourceIds2.chat).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(ResourceIds2.optionView).performClick();
        menu.findViewById(ResourceIds2.confirmButton).performClick();
        // The kicked client hears a NOTICE_ROOM_BROADCASTER whose notice is KICK, and the
        // backend's count drops back to one.
        NtCommand notice = next(got, NtCommandType.NOTICE_ROOM_BROADCASTER);
        assertEquals(NtVoiceRoomBroadcasterUpdateRequest.Operation.KICK, NtVoiceRoomBroadcasterNotice.parseFrom(notice.getData()).getNoctice());
        assertEquals(1.0, online(), 0);
        // The kicked client tries to rejoin. With the keep-out option ticked, the server refuses
        // with ROOM_BLOCK_BY_KICK.
        send(mikeApp, mike, NtCommandType.JOIN_ROOM, NtVoiceRoomJoinRequest.newBuilder().setRoomId(roomId).build().toByteString());
        assertEquals(NtErrorCode.ROOM_BLOCK_BY_KICK, next(got, NtCommandType.JOIN_ROOM).getError().getCode());
        mikeApp.release();
    }

    @Test
    public void theOwnerKicksAUserFromTheirCardOnceTheyConfirm() throws Exception {
        enter("olga", "olga");
        Map<?, ?> pete = login("pete");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient peteApp = other(pete, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        RoomCommandHelper.kickUser((String) pete.get("uid")); // the card's kick: the room server sends the user back to confirm
        // The confirm dialog is recognised by the user's name among its texts.
        await(() -> ShadowDialog.getLatestDialog() != null && LiveScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("pete"));
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirmButton).performClick();
        assertEquals(NtVoiceRoomBroadcasterUpdateRequest.Operation.KICK, NtVoiceRoomBroadcasterNotice.parseFrom(next(got, NtCommandType.NOTICE_ROOM_BROADCASTER).getData()).getNoctice());
        peteApp.release();
    }

    @Test
    public void theOwnerBansAUsersChatTheirAppIsToldAndTheirLinesAreRefused() throws Exception {
        enter("rita", "rita");
        Map<?, ?> sam = login("sam");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient samApp = other(sam, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        // Bans the user's chat through the room server, and that user's client is told by
        // NOTICE_ROOM_USER.
        RoomCommandHelper.sendUpdateRoomUser((String) sam.get("uid"), NtVoiceRoomUserUpdateRequest.Operation.BAN_CHAT);
        assertEquals(NtVoiceRoomUserNotice.Notice.BAN_CHAT, NtVoiceRoomUserNotice.parseFrom(next(got, NtCommandType.NOTICE_ROOM_USER).getData()).getNoctice());
        // The backend's chat check answers "false" for the banned user's token, so the refusal is
        // also made on the server, not only on the screen.
        assertEquals("false", LiveScreens.answer((String) sam.get("token"), "chat/msgCheck?content=hi").get("data"));
        samApp.release();
    }

    @Test
    public void aPasswordedRoomAsksAnotherUserRefusesAWrongPasswordAndLetsTheRightOneIn() throws Exception {
        Map<?, ?> owner = login("vera");
        roomId = LiveScreens.newRoom(owner, "veras");
        // The password is set with the owner's token, as the value StringCipher.xorRestore
        // returns. The visitor later types the plain "4321".
        call((String) owner.get("token"), "voice_room/set_password?password=" + java.net.URLEncoder.encode(codec.StringCipher.xorRestore("4321", "PASSWORD_CIPHER_KEY"), "UTF-8"));
        // The app then acts as another account, and RTM is logged out before the room screen is
        // opened by intent.
        LiveScreens.actAs(login("walt"));
        com.prilelor.livevoice.model.rtm.RtmManager.get().logout();
        room = LiveScreens.open(LiveVoiceRoomActivity.class, new Intent(app, LiveVoiceRoomActivity.class).putExtra("room", roomId).putExtra("from", "test"));
        // The password dialog is recognised by its password input.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(ResourceIds2.passwordInput) != null);
        Dialog asked = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) asked.findViewById(ResourceIds2.passwordInput)).setText("1111");
        asked.findViewById(ResourceIds2.confirmButton).performClick();
        // A wrong password brings up a new dialog and an error toast.
        await(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(ResourceIds3.roomPasswordError), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) again.findViewById(ResourceIds2.passwordInput)).setText("4321");
        again.findViewById(ResourceIds2.confirmButton).performClick();
        // Entry counts as done once RoomState2 holds this room's info.
        await(() -> RoomState2.getInstance().getRoomInfo() != null && roomId.equals(RoomState2.getInstance().getRoomInfo().getId()));
    }

    @Test
    public void theOwnerRenamesTheRoomAndItsTitleChangesAtOnce() {
        LiveVoiceRoomActivity room = enter("tina", "tina");
        // Subscribing starts the rename. Its result is not read; only the title on the screen is
        // checked.
        RoomProfileApiImpl.get().modifyRoomInfo("Night owls", "").subscribe();
        await(() -> "Night owls".equals(room.binding.toolbarBinding.roomName.getText().toString()));
    }

    @Test
    public void anAdminMutesTheMicOfAUserOnASeat() throws Exception {
        LiveVoiceRoomActivity room = enter("nina", "nina");
        Map<?, ?> omar = login("omar");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient omarApp = other(omar, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        send(omarApp, omar, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("4"));
        await(() -> seat(4).getState() == NtVoiceRoomPosition.State.TAKEN);

        // Mutes through the command helper. The seat's muted flag, its mute icon and the user's
        // own notice are each checked.
        RoomCommandHelper.updateRoomBroadcaster((String) omar.get("uid"), NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_MIC, false);
        await(() -> seat(4).getIsMicMuted());
        await(() -> seatView(room, 4).muteIcon.getVisibility() == View.VISIBLE);
        assertEquals(NtVoiceRoomBroadcasterUpdateRequest.Operation.MUTE_MIC,
                NtVoiceRoomBroadcasterNotice.parseFrom(next(got, NtCommandType.NOTICE_ROOM_BROADCASTER).getData()).getNoctice());
        omarApp.release();
    }
    @Test
    public void aUserTheOwnerMakesAdminMayLockSeats() throws Exception {
        enter("pia", "pia");
        Map<?, ?> quinn = login("quinn");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient quinnApp = other(quinn, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        // This lock request is sent before any admin grant. Seat 5 is checked after the grant
        // below to show it had no effect.
        send(quinnApp, quinn, NtCommandType.UPDATE_ROOM_POSITION, lock(5));

        RoomCommandHelper.setRoomAdmin((String) quinn.get("uid"), NtSetRoomAdminRequest.Action.SET);
        // The grant's effect is polled: the user list is requested up to 50 times until this user
        // shows as admin. Each reply waits at most five seconds in next().
        boolean admin = false;
        for (int i = 0; i < 50 && !admin; i++) {
            send(quinnApp, quinn, NtCommandType.GET_ROOM_USER_LIST, ByteString.EMPTY);
            for (NtVoiceRoomUser u : NtGetRoomUserListResponse.parseFrom(next(got, NtCommandType.GET_ROOM_USER_LIST).getData()).getUserListList()) {
                // Once any row of any reply shows the user as admin, the flag stays true.
                admin |= u.getUser().getUid().equals(quinn.get("uid")) && u.getIsAdmin();
            }
        }
        assertTrue(admin);
        // As an admin, the same kind of request now locks seat 6.
        send(quinnApp, quinn, NtCommandType.UPDATE_ROOM_POSITION, lock(6));
        await(() -> seat(6).getState() == NtVoiceRoomPosition.State.LOCKED);
        assertEquals(NtVoiceRoomPosition.State.STATE_ZERO_VALUE, seat(5).getState());

        // After the grant is removed, seat 7's request goes out before the owner's own lock of
        // seat 1. Waiting for seat 1 to show locked gives the earlier request time to take effect
        // before seat 7 is checked.
        RoomCommandHelper.setRoomAdmin((String) quinn.get("uid"), NtSetRoomAdminRequest.Action.UNSET);
        send(quinnApp, quinn, NtCommandType.UPDATE_ROOM_POSITION, lock(7));
        RoomCommandHelper.sendLockPosition(true, 1);
        await(() -> seat(1).getState() == NtVoiceRoomPosition.State.LOCKED);
        assertEquals(NtVoiceRoomPosition.State.STATE_ZERO_VALUE, seat(7).getState());
        quinnApp.release();
    }

    @Test
    public void aMicEmojiReachesTheOthersInTheRoom() throws Exception {
        enter("rita", "rita");
        Map<?, ?> sam = login("sam");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient samApp = other(sam, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        next(got, NtCommandType.B_ROOM_BROADCAST); // the room's chat mode, told to a joining app
        // Sent as the current user. The other client gets it as a MIC_EMOJI room broadcast
        // carrying the sender's uid and the emoji id.
        RoomCommandHelper.sendMicEmoji("smile");
        RmMessage message = RmMessage.parseFrom(next(got, NtCommandType.B_ROOM_BROADCAST).getData());
        assertEquals(RmMessageType.MIC_EMOJI, message.getType());
        RmMicEmojiMessage emoji = RmMicEmojiMessage.parseFrom(message.getData());
        assertEquals(me.get("uid"), emoji.getUserId());
        assertEquals("smile", emoji.getMicEmoji().getId());
        samApp.release();
    }

    @Test
    public void anEmojiTappedInTheRoomsEmojiPanelReachesTheOthersInTheRoom() throws Exception {
        LiveVoiceRoomActivity room = enter("ella", "ella");
        Map<?, ?> finn = login("finn");
        BlockingQueue<NtCommand> got = new LinkedBlockingQueue<>();
        RtmClient finnApp = other(finn, roomId, got);
        next(got, NtCommandType.JOIN_ROOM);
        next(got, NtCommandType.B_ROOM_BROADCAST); // the room's chat mode, told to a joining app
        room.binding.bottomBar.emojiButton.performClick();
        // A one-element array lets the await lambda keep the list it found, since a lambda cannot
        // assign a local variable.
        RecyclerView[] panel = new RecyclerView[1];
        await(() -> room.getMDialogFragmentEmoji().getView() != null
                && (panel[0] = LiveScreens.find(room.getMDialogFragmentEmoji().getView(), RecyclerView.class,
                v -> v.getAdapter() != null && v.getAdapter().getItemCount() > 0)) != null);
        // Taps the first emoji, which the broadcast below must name "smile".
        LiveScreens.row(panel[0], 0).performClick();
        RmMessage message = RmMessage.parseFrom(next(got, NtCommandType.B_ROOM_BROADCAST).getData());
        assertEquals(RmMessageType.MIC_EMOJI, message.getType());
        assertEquals("smile", RmMicEmojiMessage.parseFrom(message.getData()).getMicEmoji().getId());
        finnApp.release();
    }

    @Test
    public void roomMusicGoesOnToTheNextSongOfTheUsersListAndStopsWhenTheUserLeaves() throws Exception {
        LiveVoiceRoomActivity room = enter("wade", "wade");
        // Two songs are added in order to the user's saved list. The second one is where playback
        // must move on to.
        Song first = new Song("a", "s", "a.mp3", "/music/a.mp3", 1000), second = new Song("b", "s", "b.mp3", "/music/b.mp3", 1000);
        GeneralPreference.getSongs();
        GeneralPreference.addSong(first, false);
        GeneralPreference.addSong(second, false);
        VoiceEngine.Companion.get().setSelectedSong(first);
        VoiceEngine.Companion.get().playMusic(first.getFileUrl());
        // The engine is kept so its mixing file can be read directly.
        RtcEngine engine = ((AgoraVoiceEngine) VoiceEngine.Companion.get().getEngine()).mRtcEngine;
        assertEquals("/music/a.mp3", engine.mixingFile);

        new AgoraVoiceEngineHandler(app).onAudioMixingStateChanged(713, 723); // the engine's word that the song ended
        // The next song of the saved list becomes the mixing file.
        assertEquals("/music/b.mp3", engine.mixingFile);
        room.onBackPressed();
        // Leaving the room clears the mixing file, so the music stops.
        await(() -> engine.mixingFile == null);
    }
}
