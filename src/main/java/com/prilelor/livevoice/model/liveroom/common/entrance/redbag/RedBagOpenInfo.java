package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

/**
 * The outcome of opening a red bag: 1 won coins (the amount, and whether it was the luckiest draw), 2 none left, other values failed.
 */
public class RedBagOpenInfo {
    private String rpId;
    private int receiveResult;
    private String receiveCoinsAmount;
    private Boolean luckiestDraw;

    public String getRpId() {
        return rpId;
    }

    public int getReceiveResult() {
        return receiveResult;
    }

    public String getReceiveCoinsAmount() {
        return receiveCoinsAmount;
    }

    public Boolean getLuckiestDraw() {
        return luckiestDraw;
    }
}
