package com.pelvefen.masti.model.item.entity;

/** One suggested friend (from contacts or recommendation). */
public class ItemContacts {
    public String uid;
    public long funid;
    public String userName;
    public String faceImgUrl;
    public String bio;
    public String source;
    public String contactName;
    public long postCount;
    public long follower;
    public String roomId;
    public String sessionId;
    /** Set locally when the row is shown. */
    public long exposureTime;
    public int exposurePos;
}
