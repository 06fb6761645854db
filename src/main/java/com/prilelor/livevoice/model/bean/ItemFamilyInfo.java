package com.prilelor.livevoice.model.bean;

/** A family's home page data as the family home shows it (fid, leader, members, level, notice, the viewer's role). */
public class ItemFamilyInfo {
    public long fid;
    public String name;
    public String tag;
    public int level;
    public String notice;
    public int currentMembers;
    public int maxMembers;
    public int approveMembers;
    public String approvedAvatar;
    public String createUid;
    public String patriarchName;
    public String patriarchAvatar;
    /** The viewer's role in this family and the family the viewer is in (0 when none). */
    public int mineRole;
    public long mineFid;
}
