/*
 * Each constant copies one R.drawable id under the same name, so the adapters in this package
 * reach their drawables through this class. If a drawable is renamed or removed in the resources,
 * this line stops compiling until it is changed to match.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.R;

/** The drawables that this package's adapters name, under one holder. */
public final class DrawableRes {
    /**
     * Entries are kept in name order, which places state pairs such as bg_invite_enabled and
     * bg_invite_disabled, or ic_bind_checked and ic_bind_unchecked, side by side.
     */
    public static final int avatarPlaceholder = R.drawable.avatarPlaceholder;
    public static final int bg_blocked = R.drawable.bg_blocked;
    public static final int bg_dialog = R.drawable.bg_dialog;
    public static final int bg_follow = R.drawable.bg_follow;
    public static final int bg_following = R.drawable.bg_following;
    public static final int bg_invite = R.drawable.bg_invite;
    public static final int bg_invite_disabled = R.drawable.bg_invite_disabled;
    public static final int bg_invite_enabled = R.drawable.bg_invite_enabled;
    public static final int bg_invite_status_one = R.drawable.bg_invite_status_one;
    public static final int bg_invited = R.drawable.bg_invited;
    public static final int bg_not_blocked = R.drawable.bg_not_blocked;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int follow_button_bg = R.drawable.follow_button_bg;
    public static final int followed_button_bg = R.drawable.followed_button_bg;
    public static final int ic_bind_checked = R.drawable.ic_bind_checked;
    public static final int ic_bind_unchecked = R.drawable.ic_bind_unchecked;
    public static final int ic_language_checked = R.drawable.ic_language_checked;
    public static final int ic_language_unchecked = R.drawable.ic_language_unchecked;
    public static final int o0OOo0oo = R.drawable.o0OOo0oo;

    /**
     * The private constructor stops the holder from being built, so callers read the static fields
     * directly.
     */
    private DrawableRes() {
    }
}
