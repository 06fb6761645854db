package com.prilelor.rtm.model;

/** Error codes of the app's own RTM layer. */
public final class FunErrorConstants {
    /** The server asked the client to move to another server: init and login again. */
    public static final int FUN_RTM_CHANGE_SERVER = 1001;

    private FunErrorConstants() {
    }
}
