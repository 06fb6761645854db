package com.prilelor.livevoice.model.bean;

/** A reward a level-up brings: its icon, rarity (0 none) and, for timed items, how many days. */
public class ItemLevelReward {
    public String icon;
    public int rarity;
    public String days;
}
