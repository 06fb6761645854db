package com.prilelor.livevoice.model.rtm.listener;

import com.prilelor.livevoice.net.message.GmMessage;
import com.prilelor.livevoice.net.message.GmMessageType;

/** Hears a game channel's messages (GmMessage) of the types it supports. */
public interface GameChannelListener {
    boolean getSupportType(GmMessageType type);

    void onMessageReceived(GmMessage message);
}
