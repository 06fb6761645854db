package com.prilelor.livevoice.model.signin;

/**
 * One reward of a sign-in day: its picture and its name (a count for counted rewards).
 */
public class ItemSignReward {
    public String rewardIcon;
    public String rewardName;
}
