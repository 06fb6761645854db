package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int app_bar = com.pelvefen.masti.R.id.app_bar;
    public static final int avatarView = com.pelvefen.masti.R.id.avatarView;
    public static final int avatar_image_1 = com.pelvefen.masti.R.id.avatar_image_1;
    public static final int avatar_image_2 = com.pelvefen.masti.R.id.avatar_image_2;
    public static final int avatar_image_3 = com.pelvefen.masti.R.id.avatar_image_3;
    public static final int avatar_image_4 = com.pelvefen.masti.R.id.avatar_image_4;
    public static final int avatar_layout_1 = com.pelvefen.masti.R.id.avatar_layout_1;
    public static final int avatar_layout_2 = com.pelvefen.masti.R.id.avatar_layout_2;
    public static final int avatar_layout_3 = com.pelvefen.masti.R.id.avatar_layout_3;
    public static final int avatar_layout_4 = com.pelvefen.masti.R.id.avatar_layout_4;
    public static final int avatar_more_count = com.pelvefen.masti.R.id.avatar_more_count;
    public static final int avatar_more_layout = com.pelvefen.masti.R.id.avatar_more_layout;
    public static final int background_view = com.pelvefen.masti.R.id.background_view;
    public static final int badgeIcon1 = com.pelvefen.masti.R.id.badgeIcon1;
    public static final int badgeIcon2 = com.pelvefen.masti.R.id.badgeIcon2;
    public static final int badgeIcon3 = com.pelvefen.masti.R.id.badgeIcon3;
    public static final int contentBubble = com.pelvefen.masti.R.id.contentBubble;
    public static final int contentText = com.pelvefen.masti.R.id.contentText;
    public static final int content_layout = com.pelvefen.masti.R.id.content_layout;
    public static final int create_room_layout = com.pelvefen.masti.R.id.create_room_layout;
    public static final int error_text = com.pelvefen.masti.R.id.error_text;
    public static final int followText = com.pelvefen.masti.R.id.followText;
    public static final int group_level_icon = com.pelvefen.masti.R.id.group_level_icon;
    public static final int levelView = com.pelvefen.masti.R.id.levelView;
    public static final int login_button = com.pelvefen.masti.R.id.login_button;
    public static final int login_prompt_layout = com.pelvefen.masti.R.id.login_prompt_layout;
    public static final int messageText = com.pelvefen.masti.R.id.messageText;
    public static final int my_room_layout = com.pelvefen.masti.R.id.my_room_layout;
    public static final int roomUserLabel = com.pelvefen.masti.R.id.roomUserLabel;
    public static final int room_announcement = com.pelvefen.masti.R.id.room_announcement;
    public static final int room_bg = com.pelvefen.masti.R.id.room_bg;
    public static final int room_border = com.pelvefen.masti.R.id.room_border;
    public static final int room_country_flag = com.pelvefen.masti.R.id.room_country_flag;
    public static final int room_level_badge = com.pelvefen.masti.R.id.room_level_badge;
    public static final int room_name = com.pelvefen.masti.R.id.room_name;
    public static final int room_online_count = com.pelvefen.masti.R.id.room_online_count;
    public static final int room_poster = com.pelvefen.masti.R.id.room_poster;
    public static final int room_type_tag = com.pelvefen.masti.R.id.room_type_tag;
    public static final int stateAvatar = com.pelvefen.masti.R.id.stateAvatar;
    public static final int stateText = com.pelvefen.masti.R.id.stateText;
    public static final int swipe_refresh = com.pelvefen.masti.R.id.swipe_refresh;
    public static final int tab_layout = com.pelvefen.masti.R.id.tab_layout;
    public static final int tab_title = com.pelvefen.masti.R.id.tab_title;
    public static final int userName = com.pelvefen.masti.R.id.userName;
    public static final int view_pager = com.pelvefen.masti.R.id.view_pager;
}
