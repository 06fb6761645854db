package com.prilelor.livevoice.model.family;

import java.util.List;

/** The family's weekly support: this week's level, experience towards the next, reward coins, the top supporters
 * and the targets that its rank and outside-rank badges open. */
public class FamilySupport {
    public int thisWeekLevel;
    public double rewardCoins;
    public long currentExp;
    public long nextExp;
    public boolean maxLevel;
    public List<FamilyMember> topMember;
    public String rankAction;
    public String outRankAction;
}
