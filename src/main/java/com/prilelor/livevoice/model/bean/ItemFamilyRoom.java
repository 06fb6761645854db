package com.prilelor.livevoice.model.bean;

/** A room of a family member, with how many are in it. */
public class ItemFamilyRoom {
    public String roomId;
    public String roomName;
    public String roomCover;
    public int online;
}
