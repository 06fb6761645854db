/*
 * Checks room traffic over RTM in both directions, with the app's user signed in through
 * LiveScreens and a second FunRtmClient, built here, standing in for another user. The first test
 * joins room-1 with a listener for seat, chat and gift messages. The second client then sends
 * commands to the "server" peer, and the test asserts on what the app hears, in order. The app
 * then sends its own chat, which the second client must hear. The second test checks that logging
 * out after joining the app-wide channel sends no error to RxJava's global handler. Tests share
 * the app's sign-in state, so each ends by signing out.
 */
package com.prilelor.livevoice.model.rtm;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.rtm.FunRtm;
import com.prilelor.rtm.base.FunRtmClient;
import com.prilelor.rtm.base.RtmInitData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Room messages as the app takes them: its RTM login goes through the live host's /rtm/info, it
 * joins the room's channel, and what another user in the room does (takes a seat, chats, sends a
 * gift) reaches the room's channel listeners; the app's own chat reaches the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {

    @After
    public void leave() {
        // Runs after each test, so a signed-in user from one test never carries into the next.
        LiveScreens.signOut();
    }

    @Test
    public void seatChatAndGiftOfAnotherUserReachTheRoomAndTheAppsChatReachesThem() throws Exception {
        // The app signs in to RTM only as me; other is just logged in on the backend, which gives
        // its uid and token.
        Map<?, ?> me = LiveScreens.signInRtm("room-me"), other = LiveScreens.login("room-other");
        // The listener takes only these three types, and got fills from RTM callbacks while the
        // test polls it.
        List<RmMessage> got = LiveScreens.joinRoomChannel("room-1", RmMessageType.POSITION_UPDATE, RmMessageType.CHAT, RmMessageType.GIFT);

        // Synchronized because the client's channel callback adds to it while the test reads it.
        List<RmMessage> otherGot = Collections.synchronizedList(new ArrayList<>());
        // bob logs in with other's uid and joins room-1, and every channel message he gets is
        // parsed into otherGot.
        FunRtmClient bob = otherClient((String) other.get("uid"), otherGot);
        // JOIN_ROOM goes first; the seat, chat and gift commands follow in the order the assertion
        // below expects.
        LiveScreens.send(bob, NtCommandType.JOIN_ROOM, NtVoiceRoomJoinRequest.newBuilder().setRoomId("room-1").build().toByteString());
        // The seat number travels as the UTF-8 text "2", and it comes back as index 2 of the first
        // position.
        LiveScreens.send(bob, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("2"));
        // The chat command's data is a whole RmMessage with the chat inside, not a bare
        // RmChatMessage.
        LiveScreens.send(bob, NtCommandType.SEND_CHAT, RmMessage.newBuilder().setChannelId("room-1").setType(RmMessageType.CHAT)
                .setData(RmChatMessage.newBuilder().setUid((String) other.get("uid")).setMessage("hi").build().toByteString()).build().toByteString());
        // Gift "rose", with the app's own user as its only receiver.
        LiveScreens.send(bob, NtCommandType.SEND_GIFT, NtGiftGiveRequest.newBuilder().setGift(NtGift.newBuilder().setId("rose"))
                .addReceivedUids((String) me.get("uid")).build().toByteString());

        // Waits for at least three, but the exact list comparison below then fails if a fourth has
        // come.
        LiveScreens.await(() -> got.size() >= 3);
        assertEquals(List.of(RmMessageType.POSITION_UPDATE, RmMessageType.CHAT, RmMessageType.GIFT),
                got.stream().map(RmMessage::getType).collect(java.util.stream.Collectors.toList()));
        // The first message heard must be the seat update, with bob's uid as the broadcaster on
        // seat 2.
        RmPositionUpdate seats = RmPositionUpdate.parseFrom(got.get(0).getData());
        assertEquals(2, seats.getPositions(0).getIndex());
        assertEquals(other.get("uid"), seats.getPositions(0).getBroadcaster().getUser().getUid());
        // Reads the gift through the app's own parser, so this also checks how the app decodes
        // gifts.
        assertEquals("rose", RoomCommandHelper.parseRmGiftMessage(got.get(2)).getNtGiftGive().getId());

        // The app's chat goes out through RoomCommandHelper, which is given the builder and not a
        // built message.
        RoomCommandHelper.sendTextChat(RmMessage.newBuilder().setChannelId("room-1").setType(RmMessageType.CHAT)
                .setData(RmChatMessage.newBuilder().setUid((String) me.get("uid")).setMessage("hello").build().toByteString()));
        // Waits for exactly four, so an extra message makes this wait time out.
        LiveScreens.await(() -> otherGot.size() == 4); // the room messages above, then the chat
        assertEquals("hello", RmChatMessage.parseFrom(otherGot.get(otherGot.size() - 1).getData()).getMessage());
        // Frees the second client only after both directions have been checked.
        bob.release();
    }

    @Test
    public void signingOutOfRtmLeavesTheAppWideChannelWithNoUnhandledError() throws Exception {
        // Signs in to RTM before any channel work, because the join and the logout below use that
        // session.
        LiveScreens.signInRtm("leaving-me");
        // An error that no subscriber takes ends the app on a phone; the channel work runs as it is asked for.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Collects errors that reach RxJava's global handler instead of letting them escape.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Runs io-scheduled work on the calling thread, so the join and the logout both finish
        // before the assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            // The channel is joined first, so the logout has an open channel to leave.
            RtmManager.get().joinAppGlobalChannel("global");
            RtmManager.get().logout();
        } finally {
            // Puts back RxJava's default handlers even when a call throws, so no later test
            // inherits the collector or the trampoline.
            RxJavaPlugins.reset();
        }
        // An empty list means no error from the join or the logout went unhandled.
        assertEquals(List.of(), unhandled);
    }

    /** Another user's RTM client in the same room channel. */
    private static FunRtmClient otherClient(String uid, List<RmMessage> got) {
        FunRtm rtm = FunRtm.Companion.getRtmInstance();
        // The QUIET listener ignores every client event, so only the channel callback below
        // records anything.
        rtm.init(RuntimeEnvironment.getApplication(), new RtmInitData(), LiveScreens.QUIET);
        FunRtmClient client = rtm.getFunRtmClient();
        client.login("t", uid, null);
        // Each channel message's bytes are parsed as an RmMessage, and a parse failure becomes an
        // AssertionError.
        client.createRtmChannel("room-1", (message, member) -> {
            try {
                got.add(RmMessage.parseFrom(message.getMessage()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).join(null);
        // The returned client is already logged in and has joined room-1.
        return client;
    }
}
