package com.prilelor.livevoice.model.rtm.listener;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;

/** Hears the room channel's messages (RmMessage) of the types it supports. */
public interface ChannelListener {
    boolean getSupportType(RmMessageType type);

    void onMessageReceived(RmMessage message);
}
