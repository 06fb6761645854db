package com.prilelor.livevoice.model.rallatro;

/**
 * A room activity's detail page: the activity and its owner.
 */
public class ActiveDetail {
    private RoomActive roomActivity;
    private RoomUser owner;

    public RoomActive getRoomActivity() {
        return roomActivity;
    }

    public RoomUser getOwner() {
        return owner;
    }
}
