// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves: the members the app calls.
// The service is in this process: logged-in clients are kept by user id, so a peer message reaches
// the client logged in under that id, and channels relay among their members (RtmChannel).
// As the SDK does, messages reach their listeners on its own callback thread (in the order sent), never
// inside the sender's call.
package io.agora.rtm;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtmClient {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_ABORTED = 5;
    public static final int REASON_LOGIN_SUCCESS = 2;
    public static final int REASON_LOGOUT = 6;
    public static final int REASON_REMOTE_LOGIN = 8;

    private static final Map<String, RtmClient> peers = new ConcurrentHashMap<>();
    private static final Map<String, List<RtmChannel>> channels = new ConcurrentHashMap<>();

    /** The SDK's callback thread: received peer and channel messages are delivered on it. */
    static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-callbacks");
        t.setDaemon(true);
        return t;
    });

    private final RtmClientListener listener;
    volatile String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    static List<RtmChannel> channelMembers(String channelId) {
        return channels.computeIfAbsent(channelId, k -> new CopyOnWriteArrayList<>());
    }

    /** Logging in under an id that is already online logs the older client out (remote login). */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            if (callback != null) callback.onFailure(new ErrorInfo(3, "invalid user id"));
            return;
        }
        this.userId = userId;
        RtmClient old = peers.put(userId, this);
        if (old != null && old != this) {
            old.userId = null;
            if (old.listener != null) old.listener.onConnectionStateChanged(CONNECTION_STATE_ABORTED, REASON_REMOTE_LOGIN);
        }
        if (callback != null) callback.onSuccess(null);
        if (listener != null) listener.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, REASON_LOGIN_SUCCESS);
    }

    public void logout(ResultCallback<Void> callback) {
        String id = userId;
        if (id != null) peers.remove(id, this);
        userId = null;
        for (List<RtmChannel> members : channels.values()) members.removeIf(c -> c.client == this);
        if (callback != null) callback.onSuccess(null);
        if (listener != null) listener.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, REASON_LOGOUT);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (userId == null) {
            if (callback != null) callback.onFailure(new ErrorInfo(102, "not logged in"));
            return;
        }
        RtmClient peer = peerId == null ? null : peers.get(peerId);
        if (peer == null) {
            if (callback != null) callback.onFailure(new ErrorInfo(3, "peer unreachable"));
            return;
        }
        if (callback != null) callback.onSuccess(null);
        String from = userId;
        if (peer.listener != null) CALLBACKS.execute(() -> peer.listener.onMessageReceived(new RtmMessage(message.getText()), from));
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public void release() {
        logout(null);
    }
}
