package com.prilelor.livevoice.model.chat;

/** A chat partner's room: key is the user's id, value the room they are in. */
public class UserRoomList {
    private String key;
    private String value;

    public String getKey() { return key; }
    public String getValue() { return value; }
}
