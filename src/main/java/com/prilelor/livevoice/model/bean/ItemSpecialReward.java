package com.prilelor.livevoice.model.bean;

/** A reward from a special-attention user. state 1 is claimable, 2 claimed. */
public class ItemSpecialReward {
    public String id;
    public String sendUid;
    public String name;
    public String icon;
    public int count;
    public String bonus;
    public String time;
    public long totalValue;
    public int state;
}
