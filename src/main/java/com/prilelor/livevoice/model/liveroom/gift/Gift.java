/*
 * Holds one gift panel entry as plain fields read through getters. count is the only field with a
 * setter, so it is the one value code can change on a Gift after it is built.
 */
package com.prilelor.livevoice.model.liveroom.gift;

import java.util.List;

/**
 * One gift of the gift panel. countType 1 is a counted (backpack) gift whose count goes down as
 * it is sent; countType 2 is a gift that may be locked (canSendGift) behind a notice.
 */
public class Gift {
    private int id;
    private String name;
    private String icon;
    private String giftFrame;
    private int type;
    private int count;
    /**
     * An unset value stays 0, which is neither of the two kinds the class note names.
     */
    private int countType;
    private long price;
    private String originPrice;
    private boolean discount;
    private List<String> tagUrls;
    private GiftLeftTag leftTag;
    /**
     * Boxed, so it can be null as well as true or false; unboxing getMine() into a boolean while
     * it is null throws a NullPointerException.
     */
    private Boolean mine;
    private String action;
    private int from;
    private String args;
    private boolean canSendGift;
    private boolean comboSwitch;
    private int giftLimitSvipLevel;
    private String sendBtnMessage;
    private boolean luckyBoxGift;
    private boolean luckyWheel;
    private boolean rewardPoint;
    private GiftBanner apiGiftBanner;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getGiftFrame() { return giftFrame; }
    public int getType() { return type; }
    public int getCount() { return count; }
    /**
     * The count changes in place, so every holder of this same Gift object sees the new value.
     */
    public void setCount(int count) { this.count = count; }
    public int getCountType() { return countType; }
    public long getPrice() { return price; }
    public String getOriginPrice() { return originPrice; }
    public boolean isDiscount() { return discount; }
    public List<String> getTagUrls() { return tagUrls; }
    public GiftLeftTag getLeftTag() { return leftTag; }
    public Boolean getMine() { return mine; }
    public String getAction() { return action; }
    public int getFrom() { return from; }
    public String getArgs() { return args; }
    public boolean isCanSendGift() { return canSendGift; }
    /**
     * Uses get rather than is, unlike the other boolean getters here.
     */
    public boolean getComboSwitch() { return comboSwitch; }
    public int getGiftLimitSvipLevel() { return giftLimitSvipLevel; }
    public String getSendBtnMessage() { return sendBtnMessage; }
    public boolean isLuckyBoxGift() { return luckyBoxGift; }
    public boolean isLuckyWheel() { return luckyWheel; }
    public boolean isRewardPoint() { return rewardPoint; }
    public GiftBanner getApiGiftBanner() { return apiGiftBanner; }
}
