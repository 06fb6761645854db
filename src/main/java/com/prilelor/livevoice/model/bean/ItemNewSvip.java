package com.prilelor.livevoice.model.bean;

/**
 * A user's super-VIP state as lists and pages show it: level, tag, charm id and how the name is
 * coloured (1 or 2 for the two coloured styles).
 */
public class ItemNewSvip {
    public int newSvipLevel;
    public String newSvipTag;
    public String svipCharmId;
    public int colorNameType;
    public String action;
}
