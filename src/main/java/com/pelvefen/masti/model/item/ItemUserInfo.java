package com.pelvefen.masti.model.item;

import java.io.Serializable;

import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.ItemNewSvip;
import com.prilelor.livevoice.model.bean.ItemUserPageBg;
import com.prilelor.livevoice.model.family.FamilyTag;

import java.util.List;

/**
 * A user as the main server sends it: the signed-in user after a login (with token, IM and
 * account state) or another user's page, search hit or follow-list row (with counts and the
 * viewer's follow state).
 */
public class ItemUserInfo implements Serializable {
    public String uid;
    public long funid;
    public String token;
    public String userSig;
    public String imd;
    public boolean reg;
    public boolean newUser;
    public int type;
    public boolean creator;

    public String userName;
    public String faceImgUrl;
    public String uIco;
    public String bio;
    public String email;
    public int sex;
    public long birthday;
    public int level;
    public String levelImgUrl;
    public long charmId;
    public int region;
    public String cityName;
    public long createTime;
    public String youtubeNo;
    public String insNo;
    public CountryProperty country;
    public List<ItemUserPageBg> backgroundList;

    /** 1 while the account waits for deletion; the deletion date comes with it. */
    public int userCancelStatus;
    public String userCancelEndDate;
    public boolean needResetPsw;
    public String resetPswToken;

    public long fansCount;
    public long followingCount;
    public long visitorUserCount;
    public boolean follow;
    public boolean isBlocked;
    public String shownTips;
    public String contactName;
    public String roomId;

    public int specialUserLevel;
    public int specialUserTag;
    public ItemNewSvip newSvip;
    public String anniversaryTitleTag;
    public String personalPageBorderUrl;
    public FamilyTag familyTag;
    public String familyAction;

    /** Kept by the lists that show the user, for exposure reports. */
    public String sessionId;
    public int exposurePos;
    public long exposureTime;

}
