/*
 * Integer reasons passed as the second argument of FunRtmClientListener.onConnectionStateChanged,
 * next to a FunConnectionState value.
 */
package com.prilelor.rtm.model;

/** Why the link state changed, numbered as the RTM SDK numbers it. */
public final class FunConnectionChangeReason {
    /**
     * The numbering starts at 1; no reason is numbered 0.
     */
    public static final int CONNECTION_CHANGE_REASON_LOGIN = 1;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
    public static final int CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4;
    public static final int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
    public static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;
    public static final int CONNECTION_CHANGE_REASON_BANNED_BY_SERVER = 7;
    public static final int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;

    /**
     * Private so that only the constants are used and no instance is made.
     */
    private FunConnectionChangeReason() {
    }
}
