package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.net.message.NtPrizeInfo;

/** A prize of a treasure chest as its prize list shows it, copied from the room message's prize info. */
public class ItemTreasureReward {
    public String icon;
    public int rarity;
    public String tag;
    public String rewardTypeIcon;
    public String desc;
    public boolean isSpecialReward;

    public ItemTreasureReward(NtPrizeInfo info) {
        icon = info.getIcon();
        rarity = info.getRarity();
        tag = info.getTag();
        rewardTypeIcon = info.getRewardTypeIcon();
        desc = info.getDesc();
        isSpecialReward = info.getSpecialReward();
    }
}
