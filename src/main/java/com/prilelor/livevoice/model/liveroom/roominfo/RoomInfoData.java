package com.prilelor.livevoice.model.liveroom.roominfo;

import com.prilelor.livevoice.model.bean.ItemInviteDialog;

import java.util.List;

/**
 * One page of a room list, with the list-wide settings that come with it: whether the user may
 * create a room, the session id for exposure reports, and room display switches.
 */
public class RoomInfoData {
    private List<RoomInfo> list;
    private String sessionId;
    private int listType;
    public boolean isCanCreate;
    public boolean isMore;
    public String customIcc;
    /** "true" turns room loading on, any other non-empty value off; empty leaves it. */
    public String god;
    public boolean searchAgency;
    public int txLevel;
    public ItemInviteDialog shareWindows;

    public List<RoomInfo> getList() {
        return list;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
