package com.prilelor.livevoice.model.liveroom.roominfo;

/** A tab of the room page: its list id, title, and type ("USER" lists followed users, others rooms). */
public class Tab {
    private String id;
    private String title;
    private String type;
    private String tabName;
    private String tabIcon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabIcon() {
        return tabIcon;
    }
}
