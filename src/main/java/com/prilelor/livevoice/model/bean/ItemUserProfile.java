package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.common.SvgaProperty;
import com.prilelor.livevoice.model.family.FamilyTag;

import java.util.List;

/**
 * A user's live-side profile: identity, balances and currency, levels and roles, the frame they
 * wear, their relation (cp) partner, badges, family, super-VIP, the room they are in, and the
 * wallet's repay offer.
 */
public class ItemUserProfile {
    public String uid;
    public long funid;
    public long charmId;
    public String name;
    public String avatar;
    public String countryUrl;
    public String requestId;
    public String currentRoomId;
    /** The exposure session of the room the user is in, for the live-explore report. */
    public String sessionId;

    public long diamond;
    public long crystal;
    public boolean isShowCrystal;
    public double funnyBean;
    public String moneyOfBeans;
    public String currencyType;
    public String currencyLocaleName;
    public long chargeDiamonds;
    public String repayCoins;
    public String repayAction;

    public int level;
    public int vipLevel;
    public int rechargeLevel;
    public String role;
    public int diamondSeller;
    public String sellerTag;
    public boolean bd;
    public ItemNewSvip newSvip;
    public boolean showSvip;

    public String wearFrameUrl;
    public String wearFrameSvgaUrl;
    public List<SvgaProperty> frameProperties;
    public List<ItemHonorBadge> userBadges;
    public String medalViewAction;

    public boolean showCp;
    public boolean hasRelation;
    public String relationUid;
    public String relationAvatar;
    public String relationIcon;
    public String relationWearFrameUrl;
    public List<SvgaProperty> relationFrameProperties;
    public boolean openFriend;

    public boolean showFamily;
    public FamilyTag familyTag;
    public String familyAction;

    public String cpDetailViewAction;
    public String levelViewAction;
    public IconEntry specialPowers;
    public boolean bdWithdrawTag;
    public String bdWithdrawAction;
    public boolean showAgent;
    public String showAgentTitle;
    public String agentAction;
    public IconEntry inviteFriends;
    public String personalPageBorderUrl;
    public String anniversaryTitleTag;

    /** An icon row of the user centre: its icon, optional text, and the action a tap opens. */
    public static class IconEntry {
        public String icon;
        public String text;
        public String action;
    }
}
