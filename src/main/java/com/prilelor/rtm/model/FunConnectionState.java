package com.prilelor.rtm.model;

/** Link states, numbered as the RTM SDK numbers them (the app reads them as numbers). */
public final class FunConnectionState {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_ABORTED = 5;

    private FunConnectionState() {
    }
}
