package com.prilelor.livevoice.model.liveroom.gift;

/** The banner under a selected gift: type 0, 1 or 2 picks what a tap does; action is its target. */
public class GiftBanner {
    private int type;
    private String action;
    private String imageUrl;
    private String desc;
    private int textColor;

    public int getType() { return type; }
    public String getAction() { return action; }
    public String getImageUrl() { return imageUrl; }
    public String getDesc() { return desc; }
    public int getTextColor() { return textColor; }
}
