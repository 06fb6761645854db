package com.pelvefen.masti.model.item.entity;

/** Counters and a reward picture given when the app opens. */
public class ResultGetEnterAppParams {
    public int count;
    public int meCount;
    public int unReadFollowPostCount;
    public String coins;
    public String thumbnail;
}
