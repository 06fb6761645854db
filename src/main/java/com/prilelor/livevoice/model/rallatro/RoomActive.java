package com.prilelor.livevoice.model.rallatro;

import com.prilelor.livevoice.model.bean.ItemNewSvip;

/**
 * A room activity as its detail page shows it: name, description, cover, start and length (ms),
 * the user's subscription (type) and its state (acStatus), and the host room's id, charm id and
 * svip charm.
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
    private long uid;
    private long charmId;
    private ItemNewSvip newSvip;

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

    public long getUid() {
        return uid;
    }

    public long getCharmId() {
        return charmId;
    }

    public ItemNewSvip getNewSvip() {
        return newSvip;
    }
}
