package com.prilelor.livevoice.model.webJs;

/** A page's request to enter a room, and where it was asked from. */
public class EnterRoomParam {
    public String roomId;
    public String from;
}
