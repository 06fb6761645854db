package com.prilelor.rtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.rtm.base.FunRtmClient;
import com.prilelor.rtm.base.FunRtmClientListener;
import com.prilelor.rtm.base.FunRtmResultCallBack;
import com.prilelor.rtm.base.RtmInitData;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.model.FunTimeSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rtmserver.RoomRelayServer;

@RunWith(RobolectricTestRunner.class)
public class RoomMessageRelayTest {
    private static final FunRtmClientListener QUIET = new FunRtmClientListener() {
        public void onConnectionStateChanged(int state, int reason) {}
        public void onErrorReceived(FunErrorInfo errorInfo) {}
        public void onMessageReceived(FunMessage message, String peerId) {}
        public void onRtmErrorReceived(FunErrorInfo errorInfo) {}
        public void onTimeSync(FunTimeSync timeSync) {}
        public void onTokenExpired() {}
        public void onUnauthorized() {}
    };

    private FunRtmClient client(String userId) {
        RtmInitData data = new RtmInitData();
        data.setServerPrefix("srv-");
        FunRtm rtm = FunRtm.Companion.getRtmInstance();
        rtm.init(RuntimeEnvironment.getApplication(), data, QUIET);
        rtm.getFunRtmClient().login("token", userId, null);
        return rtm.getFunRtmClient();
    }

    private static List<RmMessage> join(FunRtmClient client, String room, List<String> senders) {
        List<RmMessage> got = Collections.synchronizedList(new ArrayList<>());
        client.createRtmChannel(room, (message, member) -> {
            try {
                got.add(RmMessage.parseFrom(message.getMessage()));
                senders.add(member.getUserId());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).join(null);
        return got;
    }

    @Test
    public void chatSentToTheServerReachesTheOthersInTheSameRoomOnly() throws Exception {
        RoomRelayServer server = new RoomRelayServer("srv-1");
        FunRtmClient alice = client("alice"), bob = client("bob"), carol = client("carol");
        List<String> senders = Collections.synchronizedList(new ArrayList<>());
        join(alice, "room-7", senders);
        List<RmMessage> bobGot = join(bob, "room-7", senders);
        List<RmMessage> carolGot = join(carol, "room-8", senders);

        RmMessage chat = RmMessage.newBuilder().setChannelId("room-7").setType(RmMessageType.CHAT)
                .setData(RmChatMessage.newBuilder().setUid("alice").setMessage("hello").build().toByteString()).build();
        FunMessage command = new FunMessage();
        command.setMessage(NtCommand.newBuilder().setType(NtCommandType.SEND_CHAT).setData(chat.toByteString()).build().toByteArray());
        alice.sendMessageToPeer("srv-1", command, null);
        for (int i = 0; i < 250 && bobGot.isEmpty(); i++) Thread.sleep(20); // the SDK calls back on its own thread

        assertEquals(1, bobGot.size());
        assertEquals(RmMessageType.CHAT, bobGot.get(0).getType());
        assertEquals("hello", RmChatMessage.parseFrom(bobGot.get(0).getData()).getMessage());
        assertTrue(senders.stream().allMatch(id -> id.startsWith("srv-")));
        assertEquals(0, carolGot.size());
        server.stop();
    }

    @Test
    public void sendingWhileLoggedOutFails() {
        FunRtmClient dave = client("dave");
        dave.logout(null);
        int[] code = {0};
        dave.sendMessageToPeer("srv-1", new FunMessage(), new FunRtmResultCallBack() {
            public void onSuccess() {}
            public void onFailure(FunErrorInfo errorInfo) { code[0] = errorInfo.getErrorCode(); }
        });
        assertEquals(102, code[0]);
    }
}
