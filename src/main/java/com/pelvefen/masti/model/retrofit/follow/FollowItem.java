package com.pelvefen.masti.model.retrofit.follow;

/** One friend in the game-invite list: who it is, whether they follow back, and the invite state. */
public class FollowItem {
    public String uid;
    public String userName;
    public String avatar;
    public String mutualFollowed;
    public int state;
    /** Invite state; null counts as pending (0). */
    public Integer invite;
}
