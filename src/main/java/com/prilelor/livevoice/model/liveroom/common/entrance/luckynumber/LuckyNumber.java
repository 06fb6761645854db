package com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber;

/**
 * The room's current lucky number setting: the stake and the range chosen.
 */
public class LuckyNumber {
    private String diamondId;
    private String rangeId;

    public String getDiamondId() {
        return diamondId;
    }

    public String getRangeId() {
        return rangeId;
    }
}
