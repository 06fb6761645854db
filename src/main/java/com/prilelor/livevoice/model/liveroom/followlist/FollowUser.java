package com.prilelor.livevoice.model.liveroom.followlist;

import com.prilelor.livevoice.model.bean.ItemNewSvip;

/**
 * A user in the live side's follow lists, with the room they are in now (if any). The lists tag
 * each row with an item type (200 a user row, 1100 the loading row) and keep exposure data.
 */
public class FollowUser {
    private String uid;
    private long funid;
    private String name;
    private String avatar;
    private String bio;
    private long charmId;
    private boolean followed;
    private boolean onWheat;
    private String currentRoomId;
    private String sessionId;
    private int listType;
    private int itemType;
    public ItemNewSvip newSvip;
    public int exposurePos;
    public long exposureTime;

    public String getUid() {
        return uid;
    }

    public long getFunid() {
        return funid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBio() {
        return bio;
    }

    public long getCharmId() {
        return charmId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /** True while the user sits on a mic seat. */
    public boolean isOnWheat() {
        return onWheat;
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
