package com.prilelor.livevoice.model.bean.svip;

/**
 * A special charm id length on offer: how many digits, the super-VIP level it needs, whether the
 * user may set one now and how many changes are left, or the action that opens the offer.
 */
public class ItemSid {
    public String itemId;
    public int digits;
    public String svipTag;
    public int svipLevel;
    public Boolean showModify;
    public int canModifyTime;
    public String action;
}
