/*
 * Holds one private chat message for the chat screen: sender, time, statuses, type, and either
 * plain text or a CustomIMData payload. The Boolean and Integer fields stay null until set, so
 * callers must guard before unboxing them. compareTo looks at timeStamp alone, so two different
 * messages with the same time compare as 0. A stable sort such as Collections.sort keeps such
 * messages in their existing order.
 */
package com.prilelor.im.model.base;

import com.prilelor.im.model.customElem.CustomIMData;

/**
 * One private chat message as the chat screen shows it; extra holds the IM SDK's own message.
 * Messages order by their time, oldest first, as the chat lists them.
 */
public class ChatInfo implements Comparable<ChatInfo> {
    private String msgId;
    private String uid;
    private String userName;
    private String userIcon;
    /**
     * A primitive, so an unset time reads as 0 and sorts before every real message.
     */
    private long timeStamp;
    /**
     * Null when unset; isSelf returns the boxed value, so "if (info.isSelf())" throws
     * NullPointerException before setSelf has been called.
     */
    private Boolean self;
    private Object extra;
    private Integer msgStatus;
    private Integer msgLocalStatus;
    private Integer messageType;
    private String messageText;
    private CustomIMData messageData;
    private Boolean displayTime;

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public Boolean getSelf() { return self; }
    /**
     * Reads the same field as getSelf.
     */
    public Boolean isSelf() { return self; }
    public void setSelf(Boolean self) { this.self = self; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    public Integer getMsgStatus() { return msgStatus; }
    public void setMsgStatus(Integer msgStatus) { this.msgStatus = msgStatus; }
    public Integer getMsgLocalStatus() { return msgLocalStatus; }
    public void setMsgLocalStatus(Integer msgLocalStatus) { this.msgLocalStatus = msgLocalStatus; }
    /** The same local status as {@link #getMsgLocalStatus()}, set by the chat's holders (1: seen/played). */
    public void setLocalMsgStatus(int status) { this.msgLocalStatus = status; }
    public Integer getMessageType() { return messageType; }
    public void setMessageType(Integer messageType) { this.messageType = messageType; }
    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    public CustomIMData getMessageData() { return messageData; }
    public void setMessageData(CustomIMData messageData) { this.messageData = messageData; }
    /**
     * Boxed, so null means unset; check it before branching on it.
     */
    public Boolean isDisplayTime() { return displayTime; }
    public void setDisplayTime(Boolean displayTime) { this.displayTime = displayTime; }

    /**
     * Long.compare avoids the overflow that subtracting two timestamps could cause; other must not
     * be null.
     */
    @Override
    public int compareTo(ChatInfo other) { return Long.compare(timeStamp, other.timeStamp); }
}
