/*
 * Runs the gRPC RTM client against an RtmGrpcServer on rtm.test:8443. The client helper sets up a
 * FunRtm for the gRPC type, logs in with a token and blocks until login succeeds. Its listener
 * parses every received message as an NtCommand into an optional queue and counts each time sync
 * down on a shared latch. One test has two clients join room r1 and checks that a chat from one
 * reaches the other as a room broadcast. The other reconnects a logged-in client and checks that a
 * second time sync follows the second login.
 */
package com.prilelor.rtm.fun;

import static com.prilelor.livevoice.ui.activity.LiveScreens.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.rtm.FunRtm;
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

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rtmserver.RtmGrpcServer;

/** The gRPC RTM client (type 1): login, time sync by heartbeat, and room chat relayed by the server. */
@RunWith(RobolectricTestRunner.class)
public class GrpcRoomRelayTest {
    /**
     * Holds up to 8 messages. A message arriving when it is full makes add throw, and the listener
     * turns that into an AssertionError.
     */
    private final BlockingQueue<NtCommand> bobGot = new ArrayBlockingQueue<>(8);
    /**
     * Counts two time syncs in all, from whichever clients were made. JUnit builds a new test
     * instance for each test method, so every test starts this latch at 2.
     */
    private final CountDownLatch synced = new CountDownLatch(2);

    private FunRtmClient client(String token, BlockingQueue<NtCommand> got) throws Exception {
        RtmInitData data = new RtmInitData();
        data.setType(FunRtm.GRPC_TYPE);
        data.setAddress("rtm.test");
        data.setPort(8443);
        data.setAuthority("rtm.test");
        // The server certificate is read from the test assets, and the authority is the same host
        // the server is started on.
        data.setCrt(RuntimeEnvironment.getApplication().getAssets().open("server.crt"));
        FunRtm rtm = FunRtm.Companion.getRtmInstance();
        rtm.init(RuntimeEnvironment.getApplication(), data, new FunRtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {}
            public void onErrorReceived(FunErrorInfo errorInfo) {}
            public void onMessageReceived(FunMessage message, String peerId) {
                try {
                    // Clients made with a null queue drop their messages. A payload that does not
                    // parse as an NtCommand fails the test from inside the callback.
                    if (got != null) got.add(NtCommand.parseFrom(message.getMessage()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            public void onRtmErrorReceived(FunErrorInfo errorInfo) {}
            // This counts every sync, not one per client: the first test waits for two, and the
            // second waits for one and then another after the relogin.
            public void onTimeSync(FunTimeSync timeSync) { synced.countDown(); }
            public void onTokenExpired() {}
            public void onUnauthorized() {}
        });
        CountDownLatch in = new CountDownLatch(1);
        rtm.getFunRtmClient().login(token, "u", new FunRtmResultCallBack() {
            public void onSuccess() { in.countDown(); }
            public void onFailure(FunErrorInfo errorInfo) {}
        });
        // Login is asynchronous and onFailure does nothing, so a failed login shows up only as
        // this five-second wait running out.
        assertTrue(in.await(5, TimeUnit.SECONDS));
        return rtm.getFunRtmClient();
    }

    @Test
    public void chatReachesTheOtherClientInTheRoom() throws Exception {
        RtmGrpcServer server = new RtmGrpcServer("rtm.test", 8443);
        FunRtmClient alice = client("ta", null), bob = client("tb", bobGot);
        // Both syncs must have arrived before any room command is sent.
        assertTrue(synced.await(5, TimeUnit.SECONDS));
        for (FunRtmClient c : new FunRtmClient[]{alice, bob}) {
            send(c, NtCommandType.JOIN_ROOM, NtVoiceRoomJoinRequest.newBuilder().setRoomId("r1").build().toByteString());
        }
        // A fixed 200 ms pause separates the two joins from the chat, so that both clients are in
        // r1 when the chat is relayed.
        Thread.sleep(200);
        send(alice, NtCommandType.SEND_CHAT, RmMessage.newBuilder().setChannelId("r1").setType(RmMessageType.CHAT).build().toByteString());

        // Only Bob has a queue, so anything polled here came to Bob. If nothing arrives within
        // five seconds, poll returns null and the next check fails.
        NtCommand got = bobGot.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals(NtCommandType.B_ROOM_BROADCAST, got.getType());
        // The relayed payload is the RmMessage Alice sent, still tagged with channel r1.
        assertEquals("r1", RmMessage.parseFrom(got.getData()).getChannelId());
        alice.release();
        bob.release();
        server.stop();
    }

    @Test
    public void heartbeatsGoOnWhenLoginSucceedsAgainAfterTheNetworkComesBack() throws Exception {
        RtmGrpcServer server = new RtmGrpcServer("rtm.test", 8443);
        FunRtmClient alice = client("ta", null);
        // Waits for the first sync only, which leaves the latch at 1.
        LiveScreens.await(() -> synced.getCount() == 1);
        ((FunRtmGrpcClient) alice).connect();
        // Connecting again stands for the network coming back, and the login after it must succeed
        // within five seconds.
        CountDownLatch in = new CountDownLatch(1);
        alice.login("ta", "u", new FunRtmResultCallBack() {
            public void onSuccess() { in.countDown(); }
            public void onFailure(FunErrorInfo errorInfo) {}
        });
        assertTrue(in.await(5, TimeUnit.SECONDS));
        // Passes only if a further time sync arrives after the second login and brings the latch
        // from 1 to 0.
        assertTrue(synced.await(5, TimeUnit.SECONDS));
        alice.release();
        server.stop();
    }
}
