/*
 * Holds one room list row. The private fields are read through getters, and only name, id, poster,
 * announcement, online count, item type and session id have setters. The public fields are read
 * and written directly. toString prints just the id, name and itemType.
 */
package com.prilelor.livevoice.model.liveroom.roominfo;

import java.util.List;

/**
 * One room as the room lists show it. The id is the owner's fun id. Lists also use it for their
 * extra rows (itemType 101: "create your room", 102: your own room, 103 to 105: game rooms by
 * roomType 3, 4 and 6) and keep the exposure data they report.
 */
public class RoomInfo {
    private String id;
    private String name;
    private String posterUrl;
    private String itemBgUrl;
    private String announcementContent;
    private int onlineUserCount;
    private int inPositionUserCount;
    private List<String> avatarList;
    private boolean showOfficialIcon;
    /**
     * RoomMode and ClientAction are nested static classes, so they need no RoomInfo instance;
     * either field stays null when it is not filled.
     */
    private RoomMode roomMode;
    private int roomGameMode;
    /**
     * getRoles returns this same array, so a caller that changes an element changes this room's
     * roles too.
     */
    private String[] roles;
    private ClientAction clientAction;
    /**
     * Rooms of the same shape nested inside this one; getBros returns the list itself, and it is
     * null by default.
     */
    private List<RoomInfo> bros;
    private String lastReviewUser;
    private long lastReviewTime;
    /**
     * 0 by default, which is none of the extra row kinds the class note lists; setItemType marks
     * those rows.
     */
    private int itemType;
    /**
     * Has a getter but no setter, so it is only read here.
     */
    private int listType;

    /**
     * Public and also wrapped by getSessionId and setSessionId, so both paths reach the same
     * value.
     */
    public String sessionId;
    public int roomType;
    public String usage;
    public String countryUrl;
    public String roomLevelMedal;
    public String algorithm;
    public String socialIcon;
    public String roomListBorderUrl;
    public String treasureIcon;
    /**
     * exposurePos and exposureTime have no accessors; they are read and written as public fields.
     */
    public int exposurePos;
    public long exposureTime;

    /** The room's mode tag: its text and the picture behind it. */
    public static class RoomMode {
        private String tag;
        private String tagBgUrl;

        public String getTag() {
            return tag;
        }

        public String getTagBgUrl() {
            return tagBgUrl;
        }
    }

    /** What a tap opens instead of the room: an app action, and the one to use when that fails. */
    public static class ClientAction {
        private String action;
        private String defaultAction;

        public String getAction() {
            return action;
        }

        public String getDefaultAction() {
            return defaultAction;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setAnnouncementContent(String announcementContent) {
        this.announcementContent = announcementContent;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getItemBgUrl() {
        return itemBgUrl;
    }

    public String getAnnouncementContent() {
        return announcementContent;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public int getInPositionUserCount() {
        return inPositionUserCount;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public boolean isShowOfficialIcon() {
        return showOfficialIcon;
    }

    public RoomMode getRoomMode() {
        return roomMode;
    }

    public int getRoomGameMode() {
        return roomGameMode;
    }

    public String[] getRoles() {
        return roles;
    }

    public ClientAction getClientAction() {
        return clientAction;
    }

    public List<RoomInfo> getBros() {
        return bros;
    }

    public String getLastReviewUser() {
        return lastReviewUser;
    }

    public long getLastReviewTime() {
        return lastReviewTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getListType() {
        return listType;
    }

    @Override
    public String toString() {
        // Shows only the id, name and itemType, which is enough to tell a plain room row from an
        // extra row.
        return "RoomInfo{id=" + id + ", name=" + name + ", itemType=" + itemType + "}";
    }
}
