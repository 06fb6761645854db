package com.prilelor.livevoice.model.bean;

import com.prilelor.livevoice.model.family.FamilyTag;

/**
 * A privilege a level brings: its name and icon (and, for family levels, the family tag it gives).
 */
public class ItemPrivileges {
    public String name;
    public String icon;
    /** The text shown beside the icon, and the icon size class (the list keys its view types on it). */
    public String text;
    public int imgSizeType;
    public FamilyTag familyTag;
}
