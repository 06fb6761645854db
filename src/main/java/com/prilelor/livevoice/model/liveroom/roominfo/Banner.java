package com.prilelor.livevoice.model.liveroom.roominfo;

/** A banner of a list page: its picture, where a tap leads (and the fallback), and its usage tag for reports. */
public class Banner {
    private String imgUrl;
    private String action;
    private String defaultAction;
    private String usage;

    public String getImgUrl() { return imgUrl; }
    public String getAction() { return action; }
    public String getDefaultAction() { return defaultAction; }
    public String getUsage() { return usage; }
}
