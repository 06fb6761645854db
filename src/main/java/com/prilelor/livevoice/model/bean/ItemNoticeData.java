package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.bean.pk.ItemPkResult;
import com.prilelor.livevoice.model.common.SvgaProperty;
import com.prilelor.livevoice.model.family.FamilyTag;
import com.prilelor.livevoice.model.signin.RewardObj;

import java.util.List;

/**
 * The type-specific part of a notice: texts with their links, pictures, the users it is about,
 * rewards, level and medal changes, and the captcha a verification notice carries.
 */
public class ItemNoticeData {
    public String content;
    public List<ItemLinkRange> linkRanges;
    public String subContent;
    public List<ItemLinkRange> subLinkRanges;
    public String contentType;
    public boolean notCancelAble;
    public String iconUrl;
    public String iconFileName;
    public String imageUrl;
    public String imageFileName;
    public String bgUrl;
    public int backColor;
    /** Level-up art in front of and behind the notice. */
    public ItemLevelUpIcon fontIcon;
    public ItemLevelUpIcon backIcon;
    public String headerIcon;
    public String rankingAction;

    public String name;
    public String avatar;
    public String level;
    public String levelIcon;
    public String date;
    public String days;
    public String medalName;
    public int rarity;
    public String fromUid;
    public String fromUsername;
    public String fromAvatar;
    public long fromCharmId;
    public ItemNewSvip newSvip;
    public String toUsername;
    public String toAvatar;
    public String relationIcon;
    public String familyHeaderSkin;
    public FamilyTag familyTag;
    public List<ItemPrivileges> privileges;
    /** The identities an SVIP level-up brings, and the slots of its entrance animation. */
    public List<ItemPrivileges> identification;
    public List<SvgaProperty> svgaProperties;
    /** A room that levelled up: its name, poster and new medal. */
    public String roomName;
    public String roomPosterUrl;
    public String medal;

    public String rewardTitle;
    public List<ItemNoticeExtra> extraRewards;
    public List<RewardObj> rewardLists;
    public List<ItemLevelReward> rewards;
    /** A store item given as a reward. */
    public ItemStoreGoods item;
    /** A room camp PK's result. */
    public ItemPkResult roomCampPkResultVo;
    /** A lucky-recharge offer, in the wire form the message parser reads. */
    public String recharge;

    public String degradeBg;
    public String originalLevelTag;
    public String degradeToLevelTag;

    /** Captcha: the owner's token, the captcha token, its key and business type, and the two pictures. */
    public String token;
    public String captchaToken;
    public String secretKey;
    public int bizType;
    public String originalImageBase64;
    public String jigsawImageBase64;
}
