/*
 * Holds the fields of a gift sent in a private chat: its id, name, images, effect, count and tap
 * action.
 */
package com.prilelor.im.model.base;

/** Payload of a gift sent in a private chat. */
public class CustomGift {
    private String giftId;
    private String giftName;
    private String giftIconUrl;
    private String giftResUrl;
    /**
     * Boxed, so it is null when the payload leaves it out, unlike giftCount.
     */
    private Integer giftEffect;
    /**
     * A primitive int, so a payload with no count reads 0.
     */
    private int giftCount;
    private String action;

    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }

    public String getGiftName() { return giftName; }
    public void setGiftName(String giftName) { this.giftName = giftName; }

    public String getGiftIconUrl() { return giftIconUrl; }
    public void setGiftIconUrl(String giftIconUrl) { this.giftIconUrl = giftIconUrl; }

    public String getGiftResUrl() { return giftResUrl; }
    public void setGiftResUrl(String giftResUrl) { this.giftResUrl = giftResUrl; }

    public Integer getGiftEffect() { return giftEffect; }
    public void setGiftEffect(Integer giftEffect) { this.giftEffect = giftEffect; }

    public int getGiftCount() { return giftCount; }
    public void setGiftCount(int giftCount) { this.giftCount = giftCount; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
