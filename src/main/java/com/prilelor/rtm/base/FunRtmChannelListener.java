package com.prilelor.rtm.base;

import com.prilelor.rtm.model.FunMessage;

/** Messages that arrive in a joined channel, with the member that sent them. */
public interface FunRtmChannelListener {
    void onMessageReceived(FunMessage message, FunRtmChannelMember member);
}
