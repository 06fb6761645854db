package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/** A room's mic request queue as the requesting user sees it: their rank, whether they asked, and the requests. */
public class RoomRequestMicData {
    public String title;
    public String desc;
    public String rank;
    public Boolean committed;
    public List<RoomRequestMicItem> list;
}
