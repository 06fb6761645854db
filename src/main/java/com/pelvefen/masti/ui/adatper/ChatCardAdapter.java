/*
 * Drives the chat card view for one conversation. The constructor checks whether the target may
 * receive messages, loads the first history page with a null cursor and registers a live listener,
 * in that order. History pages, live messages and locally added messages all merge into one
 * ChatMessageCard held in cardData, which is created on the first batch and appended to afterward,
 * and that same card is passed to addCard after each change. Block state flows from the receive
 * check into ChatUtils' receive map and then out to ChatCardCallback, which also gets the unread
 * counts.
 */
package com.pelvefen.masti.ui.adatper;

import android.text.TextUtils;

import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.retrofit.chatlimit.canreceive.CanReceiveApiImpl;
import com.pelvefen.masti.util.ImLoginUtils;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import java.util.ArrayList;
import java.util.List;

import chat.card.ChatMessageCard;

import app.callback.ImCallbacks;

import app.singleton.InstanceHolder;

public class ChatCardAdapter extends BaseCardAdapter {
    private String conversationId;
    public String targetId;
    public String targetName;
    private ChatMessageCard cardData;
    /**
     * Paging cursor taken from the first extra argument of the last history callback; null when
     * none was given.
     */
    private Object cursor;
    private boolean loading = false;
    /**
     * Starts true; while it stays true, adding, loading or receiving messages also marks the
     * conversation read.
     */
    private boolean hasMore = true;
    private int page;
    private int unreadCount = 0;
    private ChatCardCallback callback;

    public ChatCardAdapter(String conversationId, ChatCardCallback callback) {
        this.conversationId = conversationId;
        this.callback = callback;
        fetchCanReceive();
        loadMessages(null);
        startListening();
    }

    /**
     * The result is applied through doOnNext before the subscriber's own handler runs; errors only
     * print a stack trace through logError.
     */
    public void fetchCanReceive() {
        CommonUtils.logDebug("IMDebug", "Token present : " + !TextUtils.isEmpty(ChatUtils.getInstance().getToken()));
        CommonUtils.logDebug("IMDebug", "TargetUid : " + ChatUtils.getInstance().getTargetUid());
        //check target can receive
        CanReceiveApiImpl.get().canReceiveMessage(ChatUtils.getInstance().getToken(), ChatUtils.getInstance().getTargetUid())
                .doOnNext(b -> applyBlockState(b))
                .subscribe(b -> onCanReceiveChecked(b), e -> logError(e));
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    private static void onCanReceiveChecked(Boolean canReceive) {
    }

    /**
     * canReceive is inverted, so a false result from the check means the target is blocked.
     */
    private void applyBlockState(Boolean canReceive) {
        CommonUtils.logDebug("IMDebug", "Block : " + !canReceive);
        updateReceiveState(!canReceive);
    }

    public void addMessage(ChatInfo info, boolean isFromSelf) {
        // A single message is wrapped in a list because the card's constructor and addMessages
        // take batches.
        List list = new ArrayList();
        list.add(info);

        if (cardData == null) {
            cardData = new ChatMessageCard(list, isFromSelf);
        } else {
            cardData.addMessages(list, isFromSelf);
        }
        addCard(cardData);
        notifyDataSetChanged();
        if (isHasMore()) {
            InstanceHolder.Companion.getInstance().markC2CRead(conversationId);
        }
        // Adding a message resets the unread count reported to the callback to 0.
        if (callback != null) {
            callback.onUnreadChanged(0);
        }
    }

    /**
     * Removes the message with this id from the card. Nothing happens if the id is null or empty,
     * or if no card exists yet.
     */
    public void updateMessageText(String msgId) {
        if (cardData != null && !TextUtils.isEmpty(msgId)) {
            cardData.removeMessage(msgId);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the extra data from info into the card and marks that message as failed to send.
     * Nothing happens before the first batch has created the card.
     */
    public void updateMessage(ChatInfo info) {
        if (cardData != null) {
            cardData.updateExtra(info);
            cardData.markSendFailed(info.getMsgId());
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the message with this id as revoked inside the card.
     */
    public void updateCardText(String msgId) {
        if (cardData != null) {
            cardData.markRevoked(msgId);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies only once the card exists; a custom message that arrives before any history or
     * message is not added.
     */
    public void addCustomMessage(CustomIMData data, String msgId, String type) {
        if (cardData != null) {
            cardData.updateMessageData(data, msgId, type);
            addCard(cardData);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores receive permission, the inverse of blocked, for the current target uid, then tells
     * the callback.
     */
    public void updateReceiveState(boolean blocked) {
        ChatUtils.getInstance().updateReceiveMap(ChatUtils.getInstance().getTargetUid(), !blocked);
        callback.onBlockStateChanged(blocked);
    }

    public void loadMessages(Object cursor) {
        InstanceHolder.Companion.getInstance().fetchHistory(conversationId, cursor, new ImCallbacks.MessageReceiver() {
            @Override
            public void receiveMessage(Object obj, Object... objArr) {
                unreadCount = 0;
                if (obj instanceof List) {
                    List list = (List) obj;

                    if (cardData == null) {
                        cardData = new ChatMessageCard(list, false);
                    } else {
                        cardData.addMessages(list, false);
                    }
                    addCard(cardData);
                    notifyDataSetChanged();
                    if (isHasMore()) {
                        InstanceHolder.Companion.getInstance().markC2CRead(conversationId);
                    }
                    // The first extra argument, if present, becomes the cursor for the next page.
                    // For example, objArr = {c} gives cursor c, and an empty objArr gives null.
                    ChatCardAdapter.this.cursor = objArr.length > 0 ? objArr[0] : null;
                    if (callback != null) {
                        // Reports the size of this page as the unread count; for example, a page
                        // of 20 messages reports 20.
                        callback.onUnreadChanged(list.size());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // After the error is reported, a success callback retries the same page and
                // registers the live listener again. On failure, nothing more happens.
                ImLoginUtils.reportErrorWithCallback("Chat_getMessage", code, msg, new ImLoginUtils.LoginCallback() {
                    @Override
                    public void success() {
                        loadMessages(cursor);
                        startListening();
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg) {
                    }
                });
            }
        });
    }

    public void startListening() {
        InstanceHolder.Companion.getInstance().setMessageListener(conversationId, new ImCallbacks.MessageReceiver() {
            @Override
            public void onError(int code, String msg) {
                ImLoginUtils.reportError("Chat_receiveMessage", code, msg);
            }

            @Override
            public void receiveMessage(Object obj, Object... objArr) {
                // Only ChatInfo payloads are handled; any other payload is ignored.
                if (obj instanceof ChatInfo) {
                    List messages = new ArrayList<>();
                    messages.add(obj);
                    if (cardData == null) {
                        cardData = new ChatMessageCard(messages, false);
                    } else {
                        cardData.addMessages(messages, false);
                    }
                    addCard(cardData);
                    notifyDataSetChanged();
                    if (isHasMore()) {
                        InstanceHolder.Companion.getInstance().markC2CRead(conversationId);
                    }
                    if (callback != null) {
                        callback.onUnreadChanged(0);
                    }
                }
            }
        });
    }

    public void markAsRead() {
        InstanceHolder.Companion.getInstance().markC2CRead(conversationId);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Object getCursor() {
        return cursor;
    }

    /**
     * Maps the stored receive flag to a blocked flag. Null or true gives false, and only an
     * explicit false gives true.
     */
    public Boolean isReceiveBlocked() {
        Boolean receive = ChatUtils.getInstance().getReceiveState(ChatUtils.getInstance().getTargetUid());
        return receive == null || receive ? false : true;
    }

    public void setTargetInfo(String id, String name) {
        this.targetId = id;
        this.targetName = name;
        notifyDataSetChanged();
    }

    public interface ChatCardCallback {
        void onBlockStateChanged(Boolean blocked);

        void onUnreadChanged(int count);
    }

}
