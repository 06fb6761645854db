package com.prilelor.livevoice.model.bean;

/**
 * A member of a family as the member list shows it. Role 3 is an admin; 0 an ordinary member.
 */
public class ItemFamilyMember {
    public long fid;
    public String uid;
    public String name;
    public String username;
    public String avatar;
    public String wearFrameUrl;
    public int role;
    public int wealthLevel;
    public boolean online;
    public String lastActiveTime;
    public String time;
    public String log;
    public String svipTagUrl;
    public ItemNewSvip apiSvip;
}
