package com.prilelor.livevoice.model.bean;

/** A followed user in the share/contact list. */
public class ItemFollowingUser {
    public long funid;
    public String userName;
    public String faceImgUrl;
    public String bio;
    public boolean online;
}
