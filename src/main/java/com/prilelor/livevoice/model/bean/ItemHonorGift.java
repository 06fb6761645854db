package com.prilelor.livevoice.model.bean;

/** A gift shown on a user's honour wall. */
public class ItemHonorGift {
    public String name;
    public String url;
    public int count;
    public String desc;
    public long price;
}
