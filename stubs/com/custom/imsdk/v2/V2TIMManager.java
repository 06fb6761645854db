// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
// The IM service is kept in this process (Store): each user's conversations and messages, so a
// message sent to a user is in that user's history and conversation list, and reaches that user's
// listeners while logged in.
package com.custom.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    volatile String loginUser;

    static final class Store {
        private static final AtomicLong ids = new AtomicLong();
        private static final Map<String, Map<String, List<V2TIMMessage>>> messages = new ConcurrentHashMap<>();
        private static final Map<String, List<V2TIMConversation>> conversations = new ConcurrentHashMap<>();
        static final Set<String> online = Collections.synchronizedSet(new HashSet<>());

        static String nextId() {
            return "msg-" + ids.incrementAndGet();
        }

        static List<V2TIMMessage> messages(String owner, String peer) {
            return messages.computeIfAbsent(owner, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent(peer, k -> new CopyOnWriteArrayList<>());
        }

        static List<V2TIMConversation> conversations(String owner) {
            return conversations.computeIfAbsent(owner, k -> new CopyOnWriteArrayList<>());
        }

        /** Adds m to owner's history with peer and moves that conversation to the top. */
        static void add(String owner, String peer, V2TIMMessage m, boolean incoming) {
            messages(owner, peer).add(m);
            List<V2TIMConversation> list = conversations(owner);
            V2TIMConversation conv = null;
            for (V2TIMConversation c : list) if (c.userID.equals(peer)) conv = c;
            boolean isNew = conv == null;
            if (isNew) conv = new V2TIMConversation(peer); else list.remove(conv);
            conv.lastMessage = m;
            if (incoming) conv.unreadCount++;
            list.add(0, conv);
            if (owner.equals(instance.loginUser)) {
                if (incoming) for (V2TIMAdvancedMsgListener l : messageManager.listeners) l.onRecvNewMessage(m);
                V2TIMConversationListener cl = conversationManager.listener;
                if (cl != null) {
                    List<V2TIMConversation> changed = new ArrayList<>(Collections.singletonList(conv));
                    if (isNew) cl.onNewConversation(changed); else cl.onConversationChanged(changed);
                }
            }
        }

        static void revoke(String msgID) {
            for (Map<String, List<V2TIMMessage>> byPeer : messages.values())
                for (List<V2TIMMessage> list : byPeer.values())
                    for (V2TIMMessage m : list)
                        if (m.msgID.equals(msgID)) {
                            m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                            if (!m.self && m.sender != null) notifyRevoked(m, msgID);
                        }
        }

        private static void notifyRevoked(V2TIMMessage m, String msgID) {
            if (m.userID.equals(m.sender) && instance.loginUser != null && !instance.loginUser.equals(m.sender))
                for (V2TIMAdvancedMsgListener l : messageManager.listeners) l.onRecvMessageRevoked(msgID);
        }

        static void modify(V2TIMMessage changed) {
            for (Map<String, List<V2TIMMessage>> byPeer : messages.values())
                for (List<V2TIMMessage> list : byPeer.values())
                    for (V2TIMMessage m : list)
                        if (m.msgID != null && m.msgID.equals(changed.msgID)) m.customElem.data = changed.customElem.data;
        }
    }

    public static V2TIMManager getInstance() { return instance; }

    public static V2TIMMessageManager getMessageManager() { return messageManager; }

    public static V2TIMConversationManager getConversationManager() { return conversationManager; }

    /**
     * Both connection callbacks fire at once and only reach listeners added before this call, and
     * the result is always true; the SDK connects in the background and reports the outcome later.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = true;
        for (V2TIMSDKListener l : sdkListeners) {
            l.onConnecting();
            l.onConnectSuccess();
        }
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /**
     * LOGINING never comes back here, because login finishes inside the call.
     */
    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public String getLoginUser() { return loginUser; }

    /**
     * userSig is ignored, so any non-empty id logs in with no server check of the signature.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            if (callback != null) callback.onError(6013, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            if (callback != null) callback.onError(6017, "invalid user id");
            return;
        }
        if (loginUser != null) Store.online.remove(loginUser);
        loginUser = userID;
        Store.online.add(userID);
        if (callback != null) callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser != null) Store.online.remove(loginUser);
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    /**
     * This only reports success and never pushes status changes to listeners, unlike the SDK,
     * which then sends the subscribed users' status changes.
     */
    public void subscribeUserStatus(List<String> userIDList, V2TIMCallback callback) {
        if (callback != null) callback.onSuccess();
    }

    public void getUserStatus(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserStatus>> callback) {
        List<V2TIMUserStatus> out = new ArrayList<>();
        for (String id : userIDList) {
            out.add(new V2TIMUserStatus(id, Store.online.contains(id) ? V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE : V2TIMUserStatus.V2TIM_USER_STATUS_OFFLINE));
        }
        callback.onSuccess(out);
    }
}
