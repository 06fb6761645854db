package com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber;

/**
 * A stake of the lucky number game: its id and diamonds.
 */
public class LuckyNumberDiamondList {
    private String id;
    private long diamond;

    public String getId() {
        return id;
    }

    public long getDiamond() {
        return diamond;
    }
}
