package com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber;

import java.util.List;

/**
 * A room's lucky number config: the stakes and ranges to choose from and the current choice.
 */
public class LuckyNumExt {
    private List<LuckyNumberDiamondList> luckyNumberDiamondList;
    private List<LuckyNumberRangeList> luckyNumberRangeList;
    private LuckyNumber luckyNumber;
    /** The diamonds one round costs now. */
    private int currentDiamond;

    public int getCurrentDiamond() {
        return currentDiamond;
    }

    public List<LuckyNumberDiamondList> getLuckyNumberDiamondList() {
        return luckyNumberDiamondList;
    }

    public List<LuckyNumberRangeList> getLuckyNumberRangeList() {
        return luckyNumberRangeList;
    }

    public LuckyNumber getLuckyNumber() {
        return luckyNumber;
    }
}
