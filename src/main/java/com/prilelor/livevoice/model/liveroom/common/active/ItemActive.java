package com.prilelor.livevoice.model.liveroom.common.active;

/** One room or event banner: its picture, texts and where a tap leads. */
public class ItemActive {
    public long id;
    public String name;
    public String imgUrl;
    public String action;
    public String usage;
    public String defaultAction;
    public String type;
    public String imgDesc;
    public String imgValue;
    public String avatar;
    public String roomBannerType;
}
