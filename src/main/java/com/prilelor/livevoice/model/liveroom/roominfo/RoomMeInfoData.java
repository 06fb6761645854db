package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/**
 * The room page's head: the user's own room (none when they have none, then whether they may
 * create one), the tabs below it, and the session the list is reported under.
 */
public class RoomMeInfoData {
    private RoomInfo my;
    private String requestId;
    private boolean canCreate;
    private boolean canRealCreate;
    private List<Tab> tab;
    private String sessionId;
    private int listType;

    public RoomInfo getMy() {
        return my;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean canCreate() {
        return canCreate;
    }

    public boolean canRealCreate() {
        return canRealCreate;
    }

    public List<Tab> getTab() {
        return tab;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
