// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.customElem.data = data;
        m.self = true; // a message made here is the sender's own
        return m;
    }

    /** Stores a copy for the sender and one for the receiver; the receiver hears it if logged in. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback callback) {
        // This stub ignores groupID, priority, onlineUserOnly and offlinePushInfo and always
        // delivers one-to-one to receiver, whereas the SDK sends to the group when groupID is set.
        String me = V2TIMManager.getInstance().loginUser;
        if (me == null || receiver == null || receiver.isEmpty()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) callback.onError(me == null ? 6014 : 6017, me == null ? "not logged in" : "invalid receiver");
            return message.msgID;
        }
        // Delivery and the success callback both finish synchronously before sendMessage returns,
        // unlike the SDK, which sends over the network and calls back later.
        deliver(message, me, receiver);
        if (callback != null) callback.onSuccess(message);
        return message.msgID;
    }

    /** Stores message from me for me and a copy for the receiver; the receiver hears it if logged in. */
    static void deliver(V2TIMMessage message, String me, String receiver) {
        message.msgID = V2TIMManager.Store.nextId();
        message.customElem.data = ImAccounts.checked(message.customElem.data);
        message.sender = me;
        message.nickName = ImAccounts.nickname(me); // the sender's, as the service knows them
        message.faceUrl = ImAccounts.faceUrl(me);
        message.userID = receiver;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMManager.Store.add(me, receiver, message, false);
        V2TIMMessage copy = message.copy();
        copy.userID = me;
        copy.self = false;
        V2TIMManager.Store.add(receiver, me, copy, true);
    }

    /** Messages with userID, newest first, older than lastMsg when given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().loginUser;
        if (me == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMMessage> all = V2TIMManager.Store.messages(me, userID);
        List<V2TIMMessage> out = new ArrayList<>();
        boolean started = lastMsg == null;
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
            V2TIMMessage m = all.get(i);
            if (started) out.add(m);
            else if (m.msgID.equals(lastMsg.msgID)) started = true;
        }
        callback.onSuccess(out);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().loginUser;
        if (me != null) {
            for (V2TIMConversation c : V2TIMManager.Store.conversations(me)) if (c.userID.equals(userID)) c.unreadCount = 0;
        }
        if (callback != null) callback.onSuccess();
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().loginUser;
        if (me != null) for (V2TIMConversation c : V2TIMManager.Store.conversations(me)) c.unreadCount = 0;
        if (callback != null) callback.onSuccess();
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        if (message == null || message.msgID == null || !message.self) {
            if (callback != null) callback.onError(6223, "cannot revoke");
            return;
        }
        // No revoke time limit is checked here, whereas the service refuses to revoke messages
        // older than its configured limit.
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.Store.revoke(message.msgID);
        if (callback != null) callback.onSuccess();
    }

    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMManager.Store.modify(message);
        if (callback != null) callback.onComplete(0, "", message);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().loginUser;
        if (me != null) for (V2TIMMessage m : messages) V2TIMManager.Store.messages(me, m.userID).removeIf(x -> x.msgID.equals(m.msgID));
        if (callback != null) callback.onSuccess();
    }
}
