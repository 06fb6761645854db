package com.prilelor.livevoice.model.rallatro;

/**
 * A room activity in a list: owner, name, cover, description, start (ms), its state (acStatus, with
 * status text and a refusal reason), the user's subscription (type) and the tab it is listed under.
 */
public class RoomActiveItem {
    private String activityId;
    private String uid;
    private String userName;
    private String avatar;
    private String name;
    private String cover;
    private String desc;
    private long beginDate;
    private int acStatus;
    private String status;
    private String reason;
    private int type;
    private String tabId;

    public String getActivityId() {
        return activityId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public int getAcStatus() {
        return acStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }
}
