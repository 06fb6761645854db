package com.prilelor.livevoice.model.bean;

import java.io.Serializable;

/**
 * A user's super-VIP state as lists and pages show it: level, tag, charm id and how the name is
 * coloured (1 or 2 for the two coloured styles).
 */
public class ItemNewSvip implements Serializable {
    public int newSvipLevel;
    public String newSvipTag;
    public String svipCharmId;
    public int colorNameType;
    public String action;
}
