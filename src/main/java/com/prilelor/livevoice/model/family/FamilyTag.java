/*
 * Holds the display fields of a family badge as a mutable bean, with a getter and setter for each
 * field. It implements Serializable, and all four fields are Strings, so an instance can be
 * written with Java serialization, for example into an Android Bundle or Intent extra.
 */
package com.prilelor.livevoice.model.family;

import java.io.Serializable;

/**
 * The family badge shown next to a member's name: its text, text colour, icon and background.
 */
public class FamilyTag implements Serializable {
    private String text;
    /**
     * Kept as the server's colour text; nothing in this class parses or checks it.
     */
    private String familyTextColor;
    private String familyIconUrl;
    private String familyBgUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFamilyTextColor() {
        return familyTextColor;
    }

    public void setFamilyTextColor(String familyTextColor) {
        this.familyTextColor = familyTextColor;
    }

    public String getFamilyIconUrl() {
        return familyIconUrl;
    }

    public void setFamilyIconUrl(String familyIconUrl) {
        this.familyIconUrl = familyIconUrl;
    }

    public String getFamilyBgUrl() {
        return familyBgUrl;
    }

    public void setFamilyBgUrl(String familyBgUrl) {
        this.familyBgUrl = familyBgUrl;
    }
}
