package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/** The room page's header: its banners, top ranking cards and the room type tabs. */
public class RoomTopCardData {
    public List<Banner> bannerList;
    public List<TopRankData> topRankingList;
    public List<Tab> roomTypeList;
}
