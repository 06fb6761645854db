package com.prilelor.livevoice.model.privilege;

/** A level privilege and whether the user has it ("Unlocked"); itemType 1 marks the list's footer row. */
public class Privilege {
    private String icon;
    private String name;
    private int level;
    private String state;
    private int itemType;

    public String getIcon() { return icon; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public String getState() { return state; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
