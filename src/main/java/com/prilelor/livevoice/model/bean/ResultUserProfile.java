package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.bean.family.ItemFamilyInfo;

import java.util.List;

/**
 * A user's profile tab: bio, album, CP and friendships (with their limits and actions), family
 * (with its actions), and the honour walls (badges, frames, vehicles; "more" marks a longer list).
 */
public class ResultUserProfile {
    public String bio;
    public List<ItemUserPhoto> userAlbum;

    public ItemCpInfo cp;
    public String cpDetailViewAction;
    public String cpInviteViewAction;

    public boolean openFriend;
    public boolean showInviteFriends;
    public int currentFriendNum;
    public int maxFriendNum;
    public List<ItemUserFriendShip> friends;
    public String friendDetailViewAction;
    public String friendInviteViewAction;

    public boolean showFamily;
    public boolean familyMember;
    public ItemFamilyInfo family;
    public String familyAction;
    public String familyActAction;
    public String familyMedalAction;

    public String medalViewAction;
    public List<ItemHonorBadge> badges;
    public boolean hasBadgeMore;
    public List<ItemHonorFrame> frames;
    public boolean hasFrameMore;
    public List<ItemHonorVehicle> vehicles;
    public boolean hasVehicleMore;
}
