package com.prilelor.livevoice.model.bean;

/** A family's level and this month's credit: the viewer's own credit, the next level's need and last month's credit. */
public class ItemFamilyLevel {
    public int level;
    public String action;
    public long mineCredit;
    public long monthCredit;
    public long nextLevelCredit;
    public int monthRank;
    public long previousCredit;
}
