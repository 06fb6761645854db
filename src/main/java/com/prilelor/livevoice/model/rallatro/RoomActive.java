package com.prilelor.livevoice.model.rallatro;

/**
 * A room activity as its detail page shows it: name, description, cover, start and length (ms),
 * the user's subscription (type) and its state (acStatus).
 */
public class RoomActive {
    private String activityId;
    private String name;
    private String desc;
    private String cover;
    private long beginDate;
    private long duration;
    private int type;
    private int acStatus;

    public String getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getAcStatus() {
        return acStatus;
    }
}
