package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class StringIds {

    private StringIds() {
    }

    public static final int applySentToast = com.pelvefen.masti.R.string.applySentToast;
    public static final int cancel_text = com.pelvefen.masti.R.string.cancel_text;
    public static final int confirm_text = com.pelvefen.masti.R.string.confirm_text;
    public static final int default_notice = com.pelvefen.masti.R.string.default_notice;
    public static final int delete_account = com.pelvefen.masti.R.string.delete_account;
    public static final int emptyMessage = com.pelvefen.masti.R.string.emptyMessage;
    public static final int emptyText = com.pelvefen.masti.R.string.emptyText;
    public static final int exit_family_text = com.pelvefen.masti.R.string.exit_family_text;
    public static final int exit_message = com.pelvefen.masti.R.string.exit_message;
    public static final int exit_title = com.pelvefen.masti.R.string.exit_title;
    public static final int facebook_not_ready = com.pelvefen.masti.R.string.facebook_not_ready;
    public static final int family_id_format = com.pelvefen.masti.R.string.family_id_format;
    public static final int gift_not_implemented = com.pelvefen.masti.R.string.gift_not_implemented;
    public static final int joinSuccessToast = com.pelvefen.masti.R.string.joinSuccessToast;
    public static final int join_family_text = com.pelvefen.masti.R.string.join_family_text;
    public static final int joinable_level_format = com.pelvefen.masti.R.string.joinable_level_format;
    public static final int landing_room_chat_attention_already = com.pelvefen.masti.R.string.landing_room_chat_attention_already;
    public static final int load_failed = com.pelvefen.masti.R.string.load_failed;
    public static final int loading = com.pelvefen.masti.R.string.loading;
    public static final int member_status_text = com.pelvefen.masti.R.string.member_status_text;
    public static final int money_history = com.pelvefen.masti.R.string.money_history;
    public static final int msg_notice_follower = com.pelvefen.masti.R.string.msg_notice_follower;
    public static final int noPermissionToast = com.pelvefen.masti.R.string.noPermissionToast;
    public static final int not_your_family_toast = com.pelvefen.masti.R.string.not_your_family_toast;
    public static final int notice_comment_prefix = com.pelvefen.masti.R.string.notice_comment_prefix;
    public static final int notice_follow = com.pelvefen.masti.R.string.notice_follow;
    public static final int notice_mention = com.pelvefen.masti.R.string.notice_mention;
    public static final int notice_reply_prefix = com.pelvefen.masti.R.string.notice_reply_prefix;
    public static final int notice_title = com.pelvefen.masti.R.string.notice_title;
    public static final int notice_unfollow = com.pelvefen.masti.R.string.notice_unfollow;
    public static final int o0OOOO0 = com.pelvefen.masti.R.string.o0OOOO0;
    public static final int o0OOOO00 = com.pelvefen.masti.R.string.o0OOOO00;
    public static final int o0OOOOoO = com.pelvefen.masti.R.string.o0OOOOoO;
    public static final int permission_denied = com.pelvefen.masti.R.string.permission_denied;
    public static final int phone_number = com.pelvefen.masti.R.string.phone_number;
    public static final int profile_image_missing = com.pelvefen.masti.R.string.profile_image_missing;
    public static final int profile_incomplete = com.pelvefen.masti.R.string.profile_incomplete;
    public static final int profile_updated = com.pelvefen.masti.R.string.profile_updated;
    public static final int rank_format = com.pelvefen.masti.R.string.rank_format;
    public static final int sayHiTitle = com.pelvefen.masti.R.string.sayHiTitle;
    public static final int selectedLabel = com.pelvefen.masti.R.string.selectedLabel;
    public static final int share_chooser_title = com.pelvefen.masti.R.string.share_chooser_title;
    public static final int share_failed = com.pelvefen.masti.R.string.share_failed;
    public static final int share_result_error = com.pelvefen.masti.R.string.share_result_error;
    public static final int uploadFailed = com.pelvefen.masti.R.string.uploadFailed;
    public static final int uploadSuccess = com.pelvefen.masti.R.string.uploadSuccess;
    public static final int user_mic_invited_messge = com.pelvefen.masti.R.string.user_mic_invited_messge;
    public static final int user_mic_mode_close_notice = com.pelvefen.masti.R.string.user_mic_mode_close_notice;
    public static final int user_mic_mode_open_notice = com.pelvefen.masti.R.string.user_mic_mode_open_notice;
    public static final int whatsapp_share_text = com.pelvefen.masti.R.string.whatsapp_share_text;
}
