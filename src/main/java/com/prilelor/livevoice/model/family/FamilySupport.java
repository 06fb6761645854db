package com.prilelor.livevoice.model.family;

import java.util.List;

/** The family's weekly support: this week's level, experience towards the next, reward coins and the top supporters. */
public class FamilySupport {
    public int thisWeekLevel;
    public double rewardCoins;
    public long currentExp;
    public long nextExp;
    public boolean maxLevel;
    public List<FamilyMember> topMember;
}
