// Stand-in for the renamed IM SDK (com.custom.imsdk.v2), which no registry serves: the members the
// app calls.
package com.custom.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** A one-to-one message. Only custom messages (elemType 2) are created here. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static class V2TIMTextElem {
        String text;

        public String getText() { return text; }
    }

    public static class V2TIMCustomElem {
        byte[] data;

        public byte[] getData() { return data; }

        public void setData(byte[] data) { this.data = data; }
    }

    public static class V2TIMImage {
        int type;
        String url;
        int width;
        int height;
        String uuid;

        public int getType() { return type; }
        public String getUrl() { return url; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public String getUUID() { return uuid; }
    }

    public static class V2TIMImageElem {
        final List<V2TIMImage> imageList = new ArrayList<>();

        public List<V2TIMImage> getImageList() { return imageList; }
    }

    public static class V2TIMSoundElem {
        String path;
        int duration;
        String uuid;
        int dataSize;

        public String getPath() { return path; }
        public int getDuration() { return duration; }
        public String getUUID() { return uuid; }
        public int getDataSize() { return dataSize; }
    }

    String msgID;
    String sender;
    /** The other user of the conversation, seen from the user who holds this copy. */
    String userID;
    String nickName;
    String faceUrl;
    long timestamp;
    boolean self;
    int status = V2TIM_MSG_STATUS_SENDING;
    int localCustomInt;
    int elemType = V2TIM_ELEM_TYPE_CUSTOM;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem = new V2TIMCustomElem();
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;

    V2TIMMessage copy() {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID; m.sender = sender; m.userID = userID; m.nickName = nickName; m.faceUrl = faceUrl;
        m.timestamp = timestamp; m.self = self; m.status = status; m.localCustomInt = localCustomInt;
        m.elemType = elemType; m.textElem = textElem; m.imageElem = imageElem; m.soundElem = soundElem;
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = customElem.data;
        return m;
    }

    public String getMsgID() { return msgID; }
    public String getSender() { return sender; }
    public String getUserID() { return userID; }
    public String getNickName() { return nickName; }
    public String getFaceUrl() { return faceUrl; }
    public long getTimestamp() { return timestamp; }
    public boolean isSelf() { return self; }
    public int getStatus() { return status; }
    public int getLocalCustomInt() { return localCustomInt; }
    public void setLocalCustomInt(int localCustomInt) { this.localCustomInt = localCustomInt; }
    public int getElemType() { return elemType; }
    public V2TIMTextElem getTextElem() { return textElem; }
    public V2TIMCustomElem getCustomElem() { return customElem; }
    public V2TIMImageElem getImageElem() { return imageElem; }
    public V2TIMSoundElem getSoundElem() { return soundElem; }
}
