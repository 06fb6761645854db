package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * A page of a room activity's subscribers, their total, and whether more follow.
 */
public class ActiveSubscriber {
    private List<RoomUser> subscribeRecords;
    private int recordNum;
    private boolean isMore;

    public List<RoomUser> getSubscribeRecords() {
        return subscribeRecords;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public boolean isMore() {
        return isMore;
    }
}
