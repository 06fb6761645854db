package com.prilelor.livevoice.model.bean;

import java.util.List;

/** A page of special-attention rewards, the claimable and total bonus counts, and args to send for the next page. */
public class ResultSpecialReward {
    public List<ItemSpecialReward> apiSpecialAttentionRewards;
    public String announce;
    public String args;
    public boolean more;
    public int canGetBonusCount;
    public int allBonusCount;
}
