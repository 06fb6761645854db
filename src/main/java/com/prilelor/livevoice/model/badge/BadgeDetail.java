package com.prilelor.livevoice.model.badge;

import java.util.List;

/** One level of a badge: its look, its progress, whether the user has it and wears it. */
public class BadgeDetail {
    public String id;
    public String icon;
    public String name;
    public String descNew;
    public String nowExp;
    public List<String> badgesUrl;
    public boolean activated;
    public String btn;
    public boolean worn;

    public boolean isWorn() {
        return worn;
    }
}
