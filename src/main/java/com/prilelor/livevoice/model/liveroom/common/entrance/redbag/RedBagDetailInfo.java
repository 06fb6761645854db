/*
 * Holds one red bag record as the detail list reads it, with its sender and the list of takers. It
 * has no setters or constructor arguments, so its fields can only be filled by a reflective
 * parser.
 */
package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

import java.util.List;

/**
 * One red bag: who sent it and when, how much of its coins and shares were taken, and who took them.
 */
public class RedBagDetailInfo {
    private String rpId;
    private RedBagUser sendUserDto;
    private String createTime;
    /**
     * Counts and coin amounts are kept as strings, so showing "3 of 10 shares taken" or comparing
     * amounts means parsing them first.
     */
    private String receiveQuantity;
    private String totalQuantity;
    private String receiveCoinsAmount;
    private String totalCoinsAmount;
    private List<RedBagDetailItem> receiveRecordDtoList;

    public String getRpId() {
        return rpId;
    }

    public RedBagUser getSendUserDto() {
        return sendUserDto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReceiveQuantity() {
        return receiveQuantity;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getReceiveCoinsAmount() {
        return receiveCoinsAmount;
    }

    public String getTotalCoinsAmount() {
        return totalCoinsAmount;
    }

    public List<RedBagDetailItem> getReceiveRecordDtoList() {
        return receiveRecordDtoList;
    }
}
