package com.prilelor.livevoice.model.bean;

/** A family member who is online, in the room roomId. */
public class ItemFamilyOnline {
    public String uid;
    public String username;
    public String avatar;
    public String roomId;
}
