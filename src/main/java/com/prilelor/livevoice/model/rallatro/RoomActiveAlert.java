package com.prilelor.livevoice.model.rallatro;

/**
 * The user's subscription to a room activity after a change: subscribed or not, the user as
 * the activity lists them, and the index posted with the change.
 */
public class RoomActiveAlert {
    private boolean alert;
    private RoomUser userInfo;
    private long index;

    public boolean getAlert() {
        return alert;
    }

    public RoomUser getUserInfo() {
        return userInfo;
    }

    public long getIndex() {
        return index;
    }
}
