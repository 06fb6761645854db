package com.prilelor.livevoice.model.liveroom.roominfo;

/**
 * The room the signed-in user is in now, and the mic seat they hold (0 for none).
 */
public class RoomState {
    private String id;
    private int position;

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }
}
