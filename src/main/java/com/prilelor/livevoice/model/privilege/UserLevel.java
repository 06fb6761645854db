package com.prilelor.livevoice.model.privilege;

/** A user level and the spending it needs. */
public class UserLevel {
    private int level;
    private long consumption;

    public int getLevel() { return level; }
    public long getConsumption() { return consumption; }
}
