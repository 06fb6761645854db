/*
 * Holds a reward card that the receiver can claim: its text, image, claim state and reward id.
 */
package com.prilelor.im.model.base;

/** Payload of a reward that the receiver can claim from the chat. */
public class CustomRewardReceive {
    private String text;
    private String image;
    /**
     * Boxed, so null means the payload gave no state, which differs from 0.
     */
    private Integer state;
    private String rewardId;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }

    public String getRewardId() { return rewardId; }
    public void setRewardId(String rewardId) { this.rewardId = rewardId; }
}
