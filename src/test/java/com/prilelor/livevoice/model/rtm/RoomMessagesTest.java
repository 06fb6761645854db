package com.prilelor.livevoice.model.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.rtm.FunRtm;
import com.prilelor.rtm.base.FunRtmClient;
import com.prilelor.rtm.base.FunRtmClientListener;
import com.prilelor.rtm.base.RtmInitData;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.model.FunTimeSync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Room messages as the app takes them: its RTM login goes through the live host's /rtm/info, it
 * joins the room's channel, and what another user in the room does (takes a seat, chats, sends a
 * gift) reaches the room's channel listeners; the app's own chat reaches the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {

    private static void send(FunRtmClient client, NtCommandType type, ByteString data) {
        FunMessage message = new FunMessage();
        message.setMessage(NtCommand.newBuilder().setType(type).setData(data).build().toByteArray());
        client.sendMessageToPeer("server", message, null);
    }

    @After
    public void leave() {
        LiveScreens.signOut();
    }

    /** Joins the room's channel as the room does, with the join run at once. */
    public static void joinRoomChannel(String room) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            RtmManager.get().joinRoomChannel(room);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Signs in to the backend and RTM as the given user, as the app does, and returns the user. */
    public static Map<?, ?> signIn(String name) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        Map<?, ?> me = LiveScreens.login(name);
        GeneralPreference.putString3("token", (String) me.get("token"));
        GeneralPreference.setLogined(true);
        SharedPrefs.setUserDeviceId(RuntimeEnvironment.getApplication(), "device-1"); // as the launch stores it
        boolean[] in = {false};
        RtmInfoApiImpl.get().getRtmInfo((String) me.get("uid"), new RtmInfoApiImpl.OnRtmLoginListener() {
            public void onSuccess() { in[0] = true; }
            public void onFailed(FunErrorInfo errorInfo) {}
        });
        LiveScreens.await(() -> in[0]);
        return me;
    }

    @Test
    public void seatChatAndGiftOfAnotherUserReachTheRoomAndTheAppsChatReachesThem() throws Exception {
        Map<?, ?> me = signIn("room-me"), other = LiveScreens.login("room-other");
        List<RmMessage> got = Collections.synchronizedList(new ArrayList<>());
        RtmManager.get().registerChannelListener(new ChannelListener() {
            public boolean getSupportType(RmMessageType type) {
                return type == RmMessageType.POSITION_UPDATE || type == RmMessageType.CHAT || type == RmMessageType.GIFT;
            }
            public void onMessageReceived(RmMessage message) { got.add(message); }
        });
        joinRoomChannel("room-1");

        List<RmMessage> otherGot = Collections.synchronizedList(new ArrayList<>());
        FunRtmClient bob = otherClient((String) other.get("uid"), otherGot);
        send(bob, NtCommandType.JOIN_ROOM, NtVoiceRoomJoinRequest.newBuilder().setRoomId("room-1").build().toByteString());
        send(bob, NtCommandType.TAKEN_POSITION, ByteString.copyFromUtf8("2"));
        send(bob, NtCommandType.SEND_CHAT, RmMessage.newBuilder().setChannelId("room-1").setType(RmMessageType.CHAT)
                .setData(RmChatMessage.newBuilder().setUid((String) other.get("uid")).setMessage("hi").build().toByteString()).build().toByteString());
        send(bob, NtCommandType.SEND_GIFT, NtGiftGiveRequest.newBuilder().setGift(NtGift.newBuilder().setId("rose"))
                .addReceivedUids((String) me.get("uid")).build().toByteString());

        LiveScreens.await(() -> got.size() >= 3);
        assertEquals(List.of(RmMessageType.POSITION_UPDATE, RmMessageType.CHAT, RmMessageType.GIFT),
                got.stream().map(RmMessage::getType).collect(java.util.stream.Collectors.toList()));
        RmPositionUpdate seats = RmPositionUpdate.parseFrom(got.get(0).getData());
        assertEquals(2, seats.getPositions(0).getIndex());
        assertEquals(other.get("uid"), seats.getPositions(0).getBroadcaster().getUser().getUid());
        assertEquals("rose", RoomCommandHelper.parseRmGiftMessage(got.get(2)).getNtGiftGive().getId());

        RoomCommandHelper.sendTextChat(RmMessage.newBuilder().setChannelId("room-1").setType(RmMessageType.CHAT)
                .setData(RmChatMessage.newBuilder().setUid((String) me.get("uid")).setMessage("hello").build().toByteString()));
        LiveScreens.await(() -> otherGot.size() == 4); // the room messages above, then the chat
        assertEquals("hello", RmChatMessage.parseFrom(otherGot.get(otherGot.size() - 1).getData()).getMessage());
        bob.release();
    }

    /** Another user's RTM client in the same room channel. */
    private static FunRtmClient otherClient(String uid, List<RmMessage> got) {
        FunRtm rtm = FunRtm.Companion.getRtmInstance();
        rtm.init(RuntimeEnvironment.getApplication(), new RtmInitData(), new FunRtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {}
            public void onErrorReceived(FunErrorInfo errorInfo) {}
            public void onMessageReceived(FunMessage message, String peerId) {}
            public void onRtmErrorReceived(FunErrorInfo errorInfo) {}
            public void onTimeSync(FunTimeSync timeSync) {}
            public void onTokenExpired() {}
            public void onUnauthorized() {}
        });
        FunRtmClient client = rtm.getFunRtmClient();
        client.login("t", uid, null);
        client.createRtmChannel("room-1", (message, member) -> {
            try {
                got.add(RmMessage.parseFrom(message.getMessage()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).join(null);
        return client;
    }
}
