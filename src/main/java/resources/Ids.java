/*
 * Re-exports view ids from the app's R class, each under the name of its R.id field, so
 * findViewById with a constant here finds the view declared with that id in the inflated layout.
 */
package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class Ids {

    /**
     * Private, since the class holds only constants.
     */
    private Ids() {
    }

    /**
     * A constant whose R.id field is renamed or removed fails the build here.
     */
    public static final int big_item = com.pelvefen.masti.R.id.big_item;
    public static final int close_content_btn = com.pelvefen.masti.R.id.close_content_btn;
    public static final int error_view = com.pelvefen.masti.R.id.error_view;
    public static final int gridView = com.pelvefen.masti.R.id.gridView;
    public static final int okBtn = com.pelvefen.masti.R.id.okBtn;
    /**
     * The numbered ids run in series of 1 through 6, and since each series is six separate
     * constants, code that steps through one by index needs its own array of them.
     */
    public static final int rewardBgIv = com.pelvefen.masti.R.id.rewardBgIv;
    /**
     * rewardIconIv1 to 6 share their numbers with rewardIconTv1 to 6 and rewardLayout1 to 6.
     */
    public static final int rewardIconIv1 = com.pelvefen.masti.R.id.rewardIconIv1;
    public static final int rewardIconIv2 = com.pelvefen.masti.R.id.rewardIconIv2;
    public static final int rewardIconIv3 = com.pelvefen.masti.R.id.rewardIconIv3;
    public static final int rewardIconIv4 = com.pelvefen.masti.R.id.rewardIconIv4;
    public static final int rewardIconIv5 = com.pelvefen.masti.R.id.rewardIconIv5;
    public static final int rewardIconIv6 = com.pelvefen.masti.R.id.rewardIconIv6;
    public static final int rewardIconTv1 = com.pelvefen.masti.R.id.rewardIconTv1;
    public static final int rewardIconTv2 = com.pelvefen.masti.R.id.rewardIconTv2;
    public static final int rewardIconTv3 = com.pelvefen.masti.R.id.rewardIconTv3;
    public static final int rewardIconTv4 = com.pelvefen.masti.R.id.rewardIconTv4;
    public static final int rewardIconTv5 = com.pelvefen.masti.R.id.rewardIconTv5;
    public static final int rewardIconTv6 = com.pelvefen.masti.R.id.rewardIconTv6;
    public static final int rewardLayout1 = com.pelvefen.masti.R.id.rewardLayout1;
    public static final int rewardLayout2 = com.pelvefen.masti.R.id.rewardLayout2;
    public static final int rewardLayout3 = com.pelvefen.masti.R.id.rewardLayout3;
    public static final int rewardLayout4 = com.pelvefen.masti.R.id.rewardLayout4;
    public static final int rewardLayout5 = com.pelvefen.masti.R.id.rewardLayout5;
    public static final int rewardLayout6 = com.pelvefen.masti.R.id.rewardLayout6;
    /**
     * rewardStarIv has no number, while the numbered star1Iv to star6Iv follow.
     */
    public static final int rewardStarIv = com.pelvefen.masti.R.id.rewardStarIv;
    public static final int signin_btn = com.pelvefen.masti.R.id.signin_btn;
    public static final int signin_desc_tv = com.pelvefen.masti.R.id.signin_desc_tv;
    public static final int signin_title_tv = com.pelvefen.masti.R.id.signin_title_tv;
    /**
     * This is the fourth series of six numbered ids.
     */
    public static final int star1Iv = com.pelvefen.masti.R.id.star1Iv;
    public static final int star2Iv = com.pelvefen.masti.R.id.star2Iv;
    public static final int star3Iv = com.pelvefen.masti.R.id.star3Iv;
    public static final int star4Iv = com.pelvefen.masti.R.id.star4Iv;
    public static final int star5Iv = com.pelvefen.masti.R.id.star5Iv;
    public static final int star6Iv = com.pelvefen.masti.R.id.star6Iv;
}
