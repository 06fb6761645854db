/*
 * Each constant copies one R.string id under the same name, so the adapters in this package fetch
 * their text through this class. The names fall into groups by prefix, such as the follow, invite
 * and relation strings, and the entries are kept in name order. If a string is renamed or removed
 * in the resources, its line here stops compiling until it is changed to match.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.R;

/** The strings that this package's adapters name, under one holder. */
public final class StringRes {
    public static final int comments_title = R.string.comments_title;
    public static final int contact_name_label = R.string.contact_name_label;
    public static final int contact_prefix = R.string.contact_prefix;
    public static final int empty_bio = R.string.empty_bio;
    public static final int follow = R.string.follow;
    public static final int follow_button_highlighted = R.string.follow_button_highlighted;
    public static final int follow_button_normal = R.string.follow_button_normal;
    public static final int follow_success = R.string.follow_success;
    public static final int followers_label = R.string.followers_label;
    public static final int following = R.string.following;
    public static final int id_format = R.string.id_format;
    public static final int invite = R.string.invite;
    public static final int invite_all = R.string.invite_all;
    public static final int invite_all_dialog_title = R.string.invite_all_dialog_title;
    public static final int invited = R.string.invited;
    /**
     * Names mix camel case (maxSelectReached, selectionLimitMessage, userPostsTitle) with
     * underscores. Each field matches its resource name exactly, so keep the same spelling when
     * you edit either side.
     */
    public static final int maxSelectReached = R.string.maxSelectReached;
    public static final int no_comments_title = R.string.no_comments_title;
    public static final int o000Oo = R.string.o000Oo;
    public static final int o000OoOO = R.string.o000OoOO;
    public static final int o0O000O = R.string.o0O000O;
    public static final int o0OoOo = R.string.o0OoOo;
    public static final int o0oOoOOo = R.string.o0oOoOOo;
    public static final int oOooo0o = R.string.oOooo0o;
    public static final int posts_label = R.string.posts_label;
    public static final int relation_add = R.string.relation_add;
    public static final int relation_days_format = R.string.relation_days_format;
    /**
     * The relation_privilege_type_N entries cover each N from 1 to 17 once. Name order puts 10 to
     * 17 between 1 and 2, so type 10 is relation_privilege_type_10, the line just below type 1,
     * and not the tenth line of the group. The position of a line in this group does not give its
     * N.
     */
    public static final int relation_privilege_type_1 = R.string.relation_privilege_type_1;
    public static final int relation_privilege_type_10 = R.string.relation_privilege_type_10;
    public static final int relation_privilege_type_11 = R.string.relation_privilege_type_11;
    public static final int relation_privilege_type_12 = R.string.relation_privilege_type_12;
    public static final int relation_privilege_type_13 = R.string.relation_privilege_type_13;
    public static final int relation_privilege_type_14 = R.string.relation_privilege_type_14;
    public static final int relation_privilege_type_15 = R.string.relation_privilege_type_15;
    public static final int relation_privilege_type_16 = R.string.relation_privilege_type_16;
    public static final int relation_privilege_type_17 = R.string.relation_privilege_type_17;
    public static final int relation_privilege_type_2 = R.string.relation_privilege_type_2;
    public static final int relation_privilege_type_3 = R.string.relation_privilege_type_3;
    public static final int relation_privilege_type_4 = R.string.relation_privilege_type_4;
    public static final int relation_privilege_type_5 = R.string.relation_privilege_type_5;
    public static final int relation_privilege_type_6 = R.string.relation_privilege_type_6;
    public static final int relation_privilege_type_7 = R.string.relation_privilege_type_7;
    public static final int relation_privilege_type_8 = R.string.relation_privilege_type_8;
    public static final int relation_privilege_type_9 = R.string.relation_privilege_type_9;
    public static final int selectionLimitMessage = R.string.selectionLimitMessage;
    public static final int share_room_desc = R.string.share_room_desc;
    public static final int share_room_title = R.string.share_room_title;
    public static final int share_success = R.string.share_success;
    public static final int text_blocked = R.string.text_blocked;
    public static final int text_not_blocked = R.string.text_not_blocked;
    public static final int userPostsTitle = R.string.userPostsTitle;

    /**
     * The private constructor stops the holder from being built, since every member is a static
     * constant.
     */
    private StringRes() {
    }
}
