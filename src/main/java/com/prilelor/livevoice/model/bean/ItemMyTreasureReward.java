/*
 * Holds one reward record whose fields have only getters, with one exception: isDisplayDivider
 * also has a setter.
 */
package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * A treasure reward: the chest art, its prizes, and for the reward lists the room, date, user and rank kind (1 to 3 ranked).
 */
public class ItemMyTreasureReward {
    private String treasureIcon;
    /**
     * prizeInfos is typed List<Object>, so no prize shape is fixed here; callers must inspect or
     * cast each entry.
     */
    private List<Object> prizeInfos;
    private String roomId;
    private String rewardDateStr;
    private String username;
    private String avatar;
    private int rewardType;
    private String rewardTypeDesc;
    /**
     * isDisplayDivider starts false. Unlike every other field, it can be changed after
     * construction through setDisplayDivider.
     */
    private boolean isDisplayDivider;

    public String getTreasureIcon() {
        return treasureIcon;
    }

    public List<Object> getPrizeInfos() {
        return prizeInfos;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRewardDateStr() {
        return rewardDateStr;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRewardTypeDesc() {
        return rewardTypeDesc;
    }

    public boolean isDisplayDivider() {
        return isDisplayDivider;
    }

    public void setDisplayDivider(boolean isDisplayDivider) {
        this.isDisplayDivider = isDisplayDivider;
    }
}
