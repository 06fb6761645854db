package com.prilelor.livevoice.model.bean;

/** A member's place in the family credit ranking. */
public class ItemFamilyRank {
    public String uid;
    public String username;
    public long credit;
}
