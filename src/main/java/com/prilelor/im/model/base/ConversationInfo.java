/*
 * Holds one row of the conversation list: the other user, the last change time, the unread count,
 * and the last message as text or a CustomIMData payload. Unlike ChatInfo, its counters and type
 * codes are primitives, so they read 0 until set rather than null. fromUid and toUid record the
 * direction of the last message, apart from uid, which is the user the row shows. The class
 * defines no ordering, so callers sort rows themselves, for example by lastModifyTime.
 */
package com.prilelor.im.model.base;

/** One private conversation as the message list shows it: the other user and the last message. */
public class ConversationInfo {
    private String conversationId;
    private String uid;
    private String userName;
    private String userIcon;
    private long lastModifyTime;
    /**
     * An int, so a row whose count was never set reads 0, the same as having no unread messages.
     */
    private int unReadCount;
    private int msgStatus;
    /**
     * An int type code, read as 0 when unset; it picks whether messageText or messageData carries
     * the content.
     */
    private int messageType;
    private String messageText;
    private com.prilelor.im.model.customElem.CustomIMData messageData;
    private String fromUid;
    private String toUid;

    public String getConversationId() { return conversationId; }
    public void setConversationId(String conversationId) { this.conversationId = conversationId; }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }

    public long getLastModifyTime() { return lastModifyTime; }
    public void setLastModifyTime(long lastModifyTime) { this.lastModifyTime = lastModifyTime; }

    public int getUnReadCount() { return unReadCount; }
    public void setUnReadCount(int unReadCount) { this.unReadCount = unReadCount; }

    public int getMsgStatus() { return msgStatus; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }

    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }

    public com.prilelor.im.model.customElem.CustomIMData getMessageData() { return messageData; }
    public void setMessageData(com.prilelor.im.model.customElem.CustomIMData messageData) { this.messageData = messageData; }

    /**
     * The sender of the last message, which may be either the current user or the one in uid.
     */
    public String getFromUid() { return fromUid; }
    public void setFromUid(String fromUid) { this.fromUid = fromUid; }

    public String getToUid() { return toUid; }
    public void setToUid(String toUid) { this.toUid = toUid; }
}
