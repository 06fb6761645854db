package com.prilelor.livevoice.model.bean;

/**
 * One friendship relation on a user's profile: the user and the friend (uid, name, avatar), the
 * relation's art, level and days, and the actions its detail and invite buttons open (the profile
 * sets these from its own answer).
 */
public class ItemUserFriendShip {
    private String uid;
    private String username;
    private String relationUid;
    private String relationName;
    private String relationAvatar;
    private String relationIcon;
    private String relationBackground;
    private String level;
    private int levelTextColor;
    private String levelTextBg;
    private String day;
    private String detailAction;
    private String inviteAction;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getRelationUid() {
        return relationUid;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationAvatar() {
        return relationAvatar;
    }

    public String getRelationIcon() {
        return relationIcon;
    }

    public String getRelationBackground() {
        return relationBackground;
    }

    public String getLevel() {
        return level;
    }

    public int getLevelTextColor() {
        return levelTextColor;
    }

    public String getLevelTextBg() {
        return levelTextBg;
    }

    public String getDay() {
        return day;
    }

    public String getDetailAction() {
        return detailAction;
    }

    public void setDetailAction(String detailAction) {
        this.detailAction = detailAction;
    }

    public String getInviteAction() {
        return inviteAction;
    }

    public void setInviteAction(String inviteAction) {
        this.inviteAction = inviteAction;
    }
}
