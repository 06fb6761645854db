package com.prilelor.livevoice.model.liveroom.roominfo;

/**
 * The signed-in user's own room, if they have one (an empty id when not).
 */
public class MyHomeState {
    private String myRoomId;

    public String getMyRoomId() {
        return myRoomId;
    }
}
