/*
 * Holds one ranking row. Only itemType and memberCount have setters, so after parsing the app may
 * retag a row's layout or change its count while every other field stays as received.
 */
package com.prilelor.livevoice.model.ralnelio;

/**
 * One row of an activity ranking: a user (itemType 2 or 4), a group (1) or a room (3). itemType is set by
 * the app from the page's type; 1100 and 1000 mark the footer rows (more to load / the total count).
 */
public class RalneLio {
    /**
     * Reads 0 until it is set, and 0 matches none of the listed row kinds.
     */
    private int itemType;
    private String funUid;
    private String userName;
    private String userIcon;
    private String userDesc;
    private int userLevel;
    private int groupLevel;
    private int svipLevel;
    private int colorNameType;
    private String vipMedalUrl;
    /**
     * Can be changed through setMemberCount, unlike the other counts such as fire.
     */
    private long memberCount;
    /**
     * fire is a long, so a large score does not overflow as an int would.
     */
    private long fire;
    private String fireIcon;
    private String roomId;
    private String newRoomId;
    /**
     * sessionId and listType travel with each row, matching the fields RoomMeInfoData carries for
     * the room list.
     */
    private String sessionId;
    private int listType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFunUid() {
        return funUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public int getSvipLevel() {
        return svipLevel;
    }

    public int getColorNameType() {
        return colorNameType;
    }

    public String getVipMedalUrl() {
        return vipMedalUrl;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getFire() {
        return fire;
    }

    public String getFireIcon() {
        return fireIcon;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNewRoomId() {
        return newRoomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
