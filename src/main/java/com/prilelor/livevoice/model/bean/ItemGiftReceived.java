package com.prilelor.livevoice.model.bean;

/** A gift a user has received (or sent): name, picture, how many and its price. */
public class ItemGiftReceived {
    public String name;
    public String url;
    public int count;
    public String desc;
    public long price;
}
