/*
 * Re-exports layout resource ids from the app's R class, each under the name of its R.layout
 * field, as values to pass to setContentView or LayoutInflater.inflate.
 */
package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class LayoutResources {

    /**
     * Private, holding only constants and no instances.
     */
    private LayoutResources() {
    }

    /**
     * Names are kept as in R, so camelCase and snake_case fields sit side by side.
     */
    public static final int activityWallet = com.pelvefen.masti.R.layout.activityWallet;
    public static final int activityWalletHistory = com.pelvefen.masti.R.layout.activityWalletHistory;
    public static final int activity_choose_following = com.pelvefen.masti.R.layout.activity_choose_following;
    public static final int activity_daily_task = com.pelvefen.masti.R.layout.activity_daily_task;
    public static final int activity_frames = com.pelvefen.masti.R.layout.activity_frames;
    public static final int activity_gift_received = com.pelvefen.masti.R.layout.activity_gift_received;
    public static final int activity_kick_out_history = com.pelvefen.masti.R.layout.activity_kick_out_history;
    /**
     * Each value is a layout id, not a view, and inflating it builds a new view tree each time.
     */
    public static final int contribution = com.pelvefen.masti.R.layout.contribution;
    public static final int im_msg_op = com.pelvefen.masti.R.layout.im_msg_op;
    /**
     * item_contributor, item_contributor_featured and item_contributor_header are three distinct
     * layouts.
     */
    public static final int item_contributor = com.pelvefen.masti.R.layout.item_contributor;
    public static final int item_contributor_featured = com.pelvefen.masti.R.layout.item_contributor_featured;
    public static final int item_contributor_header = com.pelvefen.masti.R.layout.item_contributor_header;
    public static final int item_loading = com.pelvefen.masti.R.layout.item_loading;
    public static final int layout_dialog_teen_patti = com.pelvefen.masti.R.layout.layout_dialog_teen_patti;
    public static final int profileCard = com.pelvefen.masti.R.layout.profileCard;
    public static final int tabHighlight = com.pelvefen.masti.R.layout.tabHighlight;
    public static final int tabPager = com.pelvefen.masti.R.layout.tabPager;
    /**
     * A constant fails the build if its R.layout field is removed.
     */
    public static final int web_view_normal_layout = com.pelvefen.masti.R.layout.web_view_normal_layout;
}
