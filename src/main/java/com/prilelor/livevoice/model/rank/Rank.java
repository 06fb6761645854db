package com.prilelor.livevoice.model.rank;

/**
 * A user on a ranking: who, their level and super-VIP look, their score (gifts sent or received),
 * and the room they are in. The lists add a row with id "footer" for their footer.
 */
public class Rank {
    private String id;
    private String uid;
    private String name;
    private String avatar;
    private String bio;
    private int level;
    private long score;
    private long giftSend;
    private long giftRecv;
    private String roomId;
    private String currentRoomId;
    private String vipMedalUrl;
    private int svipLevel;
    private int colorNameType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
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

    public int getLevel() {
        return level;
    }

    public long getScore() {
        return score;
    }

    public long getGiftSend() {
        return giftSend;
    }

    public long getGiftRecv() {
        return giftRecv;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public String getVipMedalUrl() {
        return vipMedalUrl;
    }

    public int getSvipLevel() {
        return svipLevel;
    }

    public int getColorNameType() {
        return colorNameType;
    }
}
