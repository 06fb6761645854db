package com.prilelor.livevoice.model.liveroom.search;

import com.prilelor.livevoice.model.bean.ItemNewSvip;

/** A room found by a search. roomType 1 marks a room of another kind than a plain voice room. */
public class RoomSearch {
    private String id;
    private String name;
    private String posterUrl;
    private int onlineUserCount;
    private int roomType;
    private long charmId;
    private ItemNewSvip newSvip;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPosterUrl() { return posterUrl; }
    public int getOnlineUserCount() { return onlineUserCount; }
    public int getRoomType() { return roomType; }
    public long getCharmId() { return charmId; }
    public ItemNewSvip getNewSvip() { return newSvip; }
}
