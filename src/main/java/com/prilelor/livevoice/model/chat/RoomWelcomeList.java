package com.prilelor.livevoice.model.chat;

/** One of the user's saved welcome lines for new room members. */
public class RoomWelcomeList {
    public String id;
    public String text;
}
