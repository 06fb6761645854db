package com.pelvefen.masti.model.item.entity;

/** A user's counters for the profile page. */
public class ResultGetUserCountInfo {
    public long fansCount;
    public long followingCount;
    public long visitorUserCount;
    public int fansAddCount;
    public int visitorsAddCount;
}
