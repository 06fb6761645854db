package com.prilelor.rtm.base;

/** Listener of the echo stream client; it reports like any RTM client. */
public interface FunRtmEchoClientListener extends FunRtmClientListener {
}
