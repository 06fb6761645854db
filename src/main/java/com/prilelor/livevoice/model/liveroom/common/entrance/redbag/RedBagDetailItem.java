package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

/**
 * One share taken from a red bag: who took it, when, how many coins, and whether it was the luckiest.
 */
public class RedBagDetailItem {
    private RedBagUser receiveUserDto;
    private String createTime;
    private String currencyCoinsAmount;
    private Boolean luckiestDraw;

    public RedBagUser getReceiveUserDto() {
        return receiveUserDto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrencyCoinsAmount() {
        return currencyCoinsAmount;
    }

    public Boolean getLuckiestDraw() {
        return luckiestDraw;
    }
}
