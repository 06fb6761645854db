/*
 * Each constant copies one R.id view id under the same name, so the adapters in this package look
 * up their views through this class. A renamed or removed view id breaks this line until it is
 * changed here too.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.R;

/** The view ids that this package's adapters name, under one holder. */
public final class IdRes {
    /**
     * Entries are kept in name order, so a new id goes in its sorted place.
     */
    public static final int badge_view = R.id.badge_view;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int cb_remember = R.id.cb_remember;
    public static final int charm_view = R.id.charm_view;
    public static final int et_content = R.id.et_content;
    public static final int extra_view = R.id.extra_view;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_close = R.id.iv_close;
    public static final int layout_invite_all = R.id.layout_invite_all;
    public static final int layout_remember = R.id.layout_remember;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int svip_tag = R.id.svip_tag;
    public static final int tv_follow = R.id.tv_follow;
    public static final int tv_invite_all = R.id.tv_invite_all;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_subtitle = R.id.tv_subtitle;
    public static final int tv_title = R.id.tv_title;

    /**
     * The private constructor stops the holder from being built.
     */
    private IdRes() {
    }
}
