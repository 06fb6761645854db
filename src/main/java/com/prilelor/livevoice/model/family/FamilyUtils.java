package com.prilelor.livevoice.model.family;

import android.graphics.Color;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.LiveVoiceApplication;

/**
 * A family's look by level (icon, tag backgrounds, frame) and by member role (name, badge
 * background, icon, text colour), and the ranking border colours. Roles: 1 leader, 3 admin,
 * 4 member. Levels above 5 look like level 5; 0 and below like no level.
 */
public class FamilyUtils {

    private static final int[] LEVEL_ICONS = {R.drawable.family_level_icon_0, R.drawable.family_level_icon_1,
            R.drawable.family_level_icon_2, R.drawable.family_level_icon_3, R.drawable.family_level_icon_4,
            R.drawable.family_level_icon_5};
    private static final int[] LEVEL_BACKGROUNDS = {R.drawable.family_level_bg_0, R.drawable.family_level_bg_1,
            R.drawable.family_level_bg_2, R.drawable.family_level_bg_3, R.drawable.family_level_bg_4,
            R.drawable.family_level_bg_5};

    private static int tier(int level) {
        return Math.max(0, Math.min(level, LEVEL_ICONS.length - 1));
    }

    public static int getLevelIcon(int level) {
        return LEVEL_ICONS[tier(level)];
    }

    public static int getLevelBackgroundSmall(int level) {
        return LEVEL_BACKGROUNDS[tier(level)];
    }

    public static int getLevelBackgroundBig(int level) {
        return LEVEL_BACKGROUNDS[tier(level)];
    }

    /** The asset path of the level's animated frame; empty when the level has none (none are bundled). */
    public static String getLevelFrame(int level) {
        return "";
    }

    public static String getRoleName(int role) {
        int res;
        switch (role) {
            case 1:
                res = R.string.family_role_leader;
                break;
            case 3:
                res = R.string.family_role_admin;
                break;
            default:
                res = R.string.family_role_member;
        }
        return LiveVoiceApplication.getInstance().getString(res);
    }

    public static int getRoleBackground(int role) {
        return role == 1 ? R.drawable.family_role_bg_leader
                : role == 3 ? R.drawable.family_role_bg_admin : R.drawable.family_role_bg_member;
    }

    public static int getRoleIcon(int role) {
        return role == 1 ? R.drawable.family_role_icon_leader : role == 3 ? R.drawable.family_role_icon_admin : 0;
    }

    public static int getRoleTextColor(int role) {
        return role == 1 || role == 3 ? Color.WHITE : Color.parseColor("#424242");
    }

    /** Gold, silver and bronze for the first three places, grey for the rest. */
    public static int getFamilyRankBorderColor(int rank) {
        switch (rank) {
            case 1:
                return Color.parseColor("#FFC107");
            case 2:
                return Color.parseColor("#B0BEC5");
            case 3:
                return Color.parseColor("#CD7F32");
            default:
                return Color.parseColor("#E0E0E0");
        }
    }
}
