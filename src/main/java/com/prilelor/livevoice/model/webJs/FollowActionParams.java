package com.prilelor.livevoice.model.webJs;

/** A page's request to follow (follow true) or unfollow a user. */
public class FollowActionParams {
    public Boolean follow;
    public String uid;
}
