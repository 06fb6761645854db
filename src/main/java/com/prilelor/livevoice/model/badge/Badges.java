package com.prilelor.livevoice.model.badge;

import java.util.List;

/** A user's badges (or one badge group's levels). */
public class Badges {
    public List<BadgeDetail> badges;
}
