package com.prilelor.livevoice.model.liveroom.followlist;

import java.util.List;

/**
 * One page of a live follow list, with the session id and list type its exposure reports carry.
 */
public class FollowUserList {
    private List<FollowUser> users;
    private String sessionId;
    private int listType;

    public List<FollowUser> getUsers() {
        return users;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getListType() {
        return listType;
    }
}
