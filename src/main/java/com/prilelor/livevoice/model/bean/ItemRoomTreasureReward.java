package com.prilelor.livevoice.model.bean;

import java.util.List;

/**
 * A page of treasure rewards, the total given, and whether more follow.
 */
public class ItemRoomTreasureReward {
    private List<ItemMyTreasureReward> result;
    private String total;
    private Boolean more;

    public List<ItemMyTreasureReward> getResult() {
        return result;
    }

    public String getTotal() {
        return total;
    }

    public Boolean getMore() {
        return more;
    }
}
