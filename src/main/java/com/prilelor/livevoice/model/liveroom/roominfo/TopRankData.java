package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/** One top ranking card of the room page: its layout type, title, centre icon and entries. */
public class TopRankData {
    public int type;
    public String name;
    public String centerIcon;
    public List<TopRankItem> topRankingList;
}
