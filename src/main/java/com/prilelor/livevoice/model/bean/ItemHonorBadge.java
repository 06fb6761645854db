package com.prilelor.livevoice.model.bean;

/**
 * A badge a user holds: name, text, pictures (icon, level icon and its animation), rarity, when
 * it was got and when it runs out (0 for never).
 */
public class ItemHonorBadge {
    public String id;
    public String name;
    public String desc;
    public String icon;
    public String levelIcon;
    public String url;
    public int rarity;
    public long getTime;
    public long expirationDate;
}
