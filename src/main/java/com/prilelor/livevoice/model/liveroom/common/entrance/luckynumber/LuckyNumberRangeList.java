package com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber;

/**
 * A number range of the lucky number game: its id and bounds.
 */
public class LuckyNumberRangeList {
    private String id;
    private int from;
    private int to;

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
