package com.prilelor.rtm.model;

/** Record types on the RTM stream: link records (login, heartbeat, ...) and business messages. */
public final class FunRtmConstants {
    public static final int LINK_TYPE = 0;
    public static final int BUSINESS_TYPE = 1;

    private FunRtmConstants() {
    }
}
