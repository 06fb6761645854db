package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringResources {

    private StringResources() {
    }

    public static final int app_share_text = com.pelvefen.masti.R.string.app_share_text;
    public static final int are_you_sure = com.pelvefen.masti.R.string.are_you_sure;
    public static final int beans = com.pelvefen.masti.R.string.beans;
    public static final int block_now = com.pelvefen.masti.R.string.block_now;
    public static final int block_title = com.pelvefen.masti.R.string.block_title;
    public static final int cancel = com.pelvefen.masti.R.string.cancel;
    public static final int contributor_title_format = com.pelvefen.masti.R.string.contributor_title_format;
    public static final int copied = com.pelvefen.masti.R.string.copied;
    public static final int defaultTitle = com.pelvefen.masti.R.string.defaultTitle;
    public static final int delete_btn = com.pelvefen.masti.R.string.delete_btn;
    public static final int delete_msg = com.pelvefen.masti.R.string.delete_msg;
    public static final int diamonds = com.pelvefen.masti.R.string.diamonds;
    public static final int fmt_user_page_fun_desc = com.pelvefen.masti.R.string.fmt_user_page_fun_desc;
    public static final int follow = com.pelvefen.masti.R.string.follow;
    public static final int follow_message_tip = com.pelvefen.masti.R.string.follow_message_tip;
    public static final int followed = com.pelvefen.masti.R.string.followed;
    public static final int follower_message_tip = com.pelvefen.masti.R.string.follower_message_tip;
    public static final int followers_label = com.pelvefen.masti.R.string.followers_label;
    public static final int gift_tab_first = com.pelvefen.masti.R.string.gift_tab_first;
    public static final int gift_tab_second = com.pelvefen.masti.R.string.gift_tab_second;
    public static final int group_invitation_accept_message = com.pelvefen.masti.R.string.group_invitation_accept_message;
    public static final int group_invitation_message = com.pelvefen.masti.R.string.group_invitation_message;
    public static final int loading_title = com.pelvefen.masti.R.string.loading_title;
    public static final int message_translating = com.pelvefen.masti.R.string.message_translating;
    public static final int moment_message_tip = com.pelvefen.masti.R.string.moment_message_tip;
    public static final int network_error_text = com.pelvefen.masti.R.string.network_error_text;
    public static final int new_follow = com.pelvefen.masti.R.string.new_follow;
    public static final int new_follower = com.pelvefen.masti.R.string.new_follower;
    public static final int new_moment = com.pelvefen.masti.R.string.new_moment;
    public static final int new_visitors = com.pelvefen.masti.R.string.new_visitors;
    public static final int no_more_data = com.pelvefen.masti.R.string.no_more_data;
    public static final int notice = com.pelvefen.masti.R.string.notice;
    public static final int ok = com.pelvefen.masti.R.string.ok;
    public static final int online_count_format = com.pelvefen.masti.R.string.online_count_format;
    public static final int permissionDenied = com.pelvefen.masti.R.string.permissionDenied;
    public static final int pop_message = com.pelvefen.masti.R.string.pop_message;
    public static final int private_message_gift = com.pelvefen.masti.R.string.private_message_gift;
    public static final int private_message_gift_self = com.pelvefen.masti.R.string.private_message_gift_self;
    public static final int recall_failed_since_time_exceed = com.pelvefen.masti.R.string.recall_failed_since_time_exceed;
    public static final int relation_message = com.pelvefen.masti.R.string.relation_message;
    public static final int relation_message_tip = com.pelvefen.masti.R.string.relation_message_tip;
    public static final int result_flush = com.pelvefen.masti.R.string.result_flush;
    public static final int result_high_card = com.pelvefen.masti.R.string.result_high_card;
    public static final int result_pair = com.pelvefen.masti.R.string.result_pair;
    public static final int result_straight = com.pelvefen.masti.R.string.result_straight;
    public static final int result_straight_flush = com.pelvefen.masti.R.string.result_straight_flush;
    public static final int result_tail = com.pelvefen.masti.R.string.result_tail;
    public static final int revoke_message = com.pelvefen.masti.R.string.revoke_message;
    public static final int revoke_message_self = com.pelvefen.masti.R.string.revoke_message_self;
    public static final int savingImage = com.pelvefen.masti.R.string.savingImage;
    public static final int share_failed_app_not_installed = com.pelvefen.masti.R.string.share_failed_app_not_installed;
    public static final int share_failed_try_again = com.pelvefen.masti.R.string.share_failed_try_again;
    public static final int share_to_friend = com.pelvefen.masti.R.string.share_to_friend;
    public static final int task_expired_message_tip = com.pelvefen.masti.R.string.task_expired_message_tip;
    public static final int task_reward_message_tip = com.pelvefen.masti.R.string.task_reward_message_tip;
    public static final int teen_patti_loading = com.pelvefen.masti.R.string.teen_patti_loading;
    public static final int teen_patti_open_card = com.pelvefen.masti.R.string.teen_patti_open_card;
    public static final int teen_patti_pot_format = com.pelvefen.masti.R.string.teen_patti_pot_format;
    public static final int teen_patti_put_coin = com.pelvefen.masti.R.string.teen_patti_put_coin;
    public static final int teen_patti_shutdown = com.pelvefen.masti.R.string.teen_patti_shutdown;
    public static final int teen_patti_you_format = com.pelvefen.masti.R.string.teen_patti_you_format;
    public static final int trio_call_invite_tip = com.pelvefen.masti.R.string.trio_call_invite_tip;
    public static final int unblock = com.pelvefen.masti.R.string.unblock;
    public static final int unknown_message = com.pelvefen.masti.R.string.unknown_message;
    public static final int unsupportedFormat = com.pelvefen.masti.R.string.unsupportedFormat;
    public static final int user_info_failed = com.pelvefen.masti.R.string.user_info_failed;
    public static final int user_post = com.pelvefen.masti.R.string.user_post;
    public static final int visitor_message_tip = com.pelvefen.masti.R.string.visitor_message_tip;
    public static final int you_have_been_blocked = com.pelvefen.masti.R.string.you_have_been_blocked;
}
