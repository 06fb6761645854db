package com.prilelor.livevoice.model.rtm.listener;

import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;

/** Hears the commands (NtCommand) that the server sends to this client, of the types it supports. */
public interface ClientListener {
    boolean getSupportType(NtCommandType type);

    void onMessageReceived(NtCommand command, String peerId);

    void onErrorReceived(NtCommand command);

    default void onConnectionStateChanged(int state, int reason) {
    }
}
