package com.prilelor.livevoice.model.privilege;

import java.util.List;

/** The user's level progress (diamonds needed for the next level, percent done) and the privileges by level. */
public class PrivilegeData {
    private long needDiamonds;
    private int percent;
    private List<Privilege> levels;

    public long getNeedDiamonds() { return needDiamonds; }
    public int getPercent() { return percent; }
    public List<Privilege> getLevels() { return levels; }
}
