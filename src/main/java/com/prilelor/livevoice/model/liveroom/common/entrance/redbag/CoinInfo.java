package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

/** A coin amount a red bag can hold. */
public class CoinInfo {
    public String coinsId;
    public String coinsValue;
}
