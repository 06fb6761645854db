package com.prilelor.livevoice.model.rallatro;

/**
 * The user's subscription to a room activity after a change: subscribed or not.
 */
public class RoomActiveAlert {
    private boolean alert;

    public boolean getAlert() {
        return alert;
    }
}
