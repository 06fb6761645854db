package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * A user on a room activity's page (its owner or a subscriber): name, avatar, level and its badge,
 * medals, followers, a time line shown with them, and what a tap opens.
 */
public class RoomUser {
    private String uid;
    private String name;
    private String avatar;
    private int level;
    private String levelBadgeUrl;
    private List<String> medalUrlList;
    private long followerCount;
    private String time;
    private ClientAction apiClientAction;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelBadgeUrl() {
        return levelBadgeUrl;
    }

    public List<String> getMedalUrlList() {
        return medalUrlList;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public String getTime() {
        return time;
    }

    public ClientAction getApiClientAction() {
        return apiClientAction;
    }

    /** What a tap on the user opens, with a fallback. */
    public static class ClientAction {
        private String action;
        private String defaultAction;

        public String getAction() {
            return action;
        }

        public String getDefaultAction() {
            return defaultAction;
        }
    }
}
