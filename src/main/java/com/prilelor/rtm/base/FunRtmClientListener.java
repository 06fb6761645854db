package com.prilelor.rtm.base;

import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.model.FunTimeSync;

/** What an RTM client reports to the app: link state, peer messages, errors and clock sync. */
public interface FunRtmClientListener {
    /** state and reason use the FunConnectionState and FunConnectionChangeReason numbers. */
    void onConnectionStateChanged(int state, int reason);

    void onErrorReceived(FunErrorInfo errorInfo);

    void onMessageReceived(FunMessage message, String peerId);

    /** A transport failure (the stream or socket), as against an error the server sent. */
    void onRtmErrorReceived(FunErrorInfo errorInfo);

    void onTimeSync(FunTimeSync timeSync);

    void onTokenExpired();

    void onUnauthorized();
}
