package com.prilelor.livevoice.model.bean;

/** One sign-in: the reward got, its icon and when (epoch millis). */
public class ItemSignRecord {
    public String rewardName;
    public String rewardIcon;
    public String description;
    public long signInTime;
}
