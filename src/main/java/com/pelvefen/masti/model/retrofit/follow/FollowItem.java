package com.pelvefen.masti.model.retrofit.follow;

/** One friend in the game-invite list: who it is, whether they follow back, and the invite state. */
public class FollowItem {
    public String uid;
    public String userName;
    public String avatar;
    public String mutualFollowed;
    /** Whether the user is in a room, in the words the invite list shows under the name. */
    public String state;
    /** Invite state; null counts as pending (0). */
    public Integer invite;
}
