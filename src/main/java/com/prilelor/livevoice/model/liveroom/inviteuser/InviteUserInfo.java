package com.prilelor.livevoice.model.liveroom.inviteuser;

/** A user in the room who can be invited to a mic seat. */
public class InviteUserInfo {
    private String uid;
    private String name;
    private String avatar;
    private int level;
    private String tagUrl;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public int getLevel() { return level; }
    public String getTagUrl() { return tagUrl; }
}
