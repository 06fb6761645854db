package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

/** A number of shares a red bag can be split into. */
public class QuantityInfo {
    public String quantityId;
    public String quantityValue;
}
