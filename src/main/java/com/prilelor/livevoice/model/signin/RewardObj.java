package com.prilelor.livevoice.model.signin;

import java.util.List;

/**
 * A sign-in day or reward as the sign-in dialogs show it: its picture and title, whether it has
 * been claimed, and the rewards it is made of.
 */
public class RewardObj {
    private String icon;
    private String title;
    private boolean status;
    public List<ItemSignReward> rewardDetailList;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /** True once claimed. */
    public boolean isStatus() {
        return status;
    }
}
