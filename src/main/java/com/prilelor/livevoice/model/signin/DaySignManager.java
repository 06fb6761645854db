/*
 * Drives the daily sign-in popup and the reward popup that follows a successful sign-in. The
 * constructor starts fetching sign-in data right away, and showDaySignDialog inflates the layout
 * and adapter. updateView fills them only once both the data and the layout exist, so whichever of
 * the fetch or the show finishes last populates the view. Tapping the enabled sign-in button posts
 * the sign-in, closes the sign-in dialog and opens the reward dialog, whose dismissal calls
 * updateSignInView to refetch. The sign-in and pop flags are static, so every instance shares
 * them.
 */
package com.prilelor.livevoice.model.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;

import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;
import resources.Strings;

import app.adapter.RewardSignInAdapter;

import app.analytics.AnalyticsUtils;

import app.audio.AudioPlayer;

public class DaySignManager {

    private Activity mActivity;
    private DaySignData mDaySignData;
    private DaySignPostData mDaySignPostData;
    private RewardSignInAdapter mDaySignInAdapter;
    private Dialog mDialog;
    private View mLayout;
    private TextView mSignInBtn;
    private boolean mIsAnimation;
    private static boolean mIsSignIn = false;
    public static boolean mIsPop = false;

    /**
     * Collects every digit into one string, splits the text around that digit run and wraps the
     * digits in an orange font tag. For "Got 50 coins" the digits are "50", the split gives "Got "
     * and " coins", and the result is "Got <font color="#ffa200">50</font> coins". The text comes
     * back unchanged when the split does not give exactly two parts. That happens with "5 of 10",
     * where the digits "510" never occur together, and with "Day 7", where split drops the
     * trailing empty part.
     */
    private String getNumber(String text) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(text);
        String result = m.replaceAll("");

        String[] leftAndRight = text.split(result);

        if (leftAndRight.length == 2) {
            text = leftAndRight[0] + "<font color=\"#ffa200\">" + result + "</font>" + leftAndRight[1];
        }

        return text;
    }

    /**
     * Starts the network fetch at once, so the data may arrive before or after showDaySignDialog
     * inflates the layout.
     */
    public DaySignManager(final Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        loadSignData();
    }

    /**
     * The result arrives on the main thread through DaySignApiImpl, and errors are only printed,
     * which leaves any shown dialog with its unfilled layout. updateView runs whatever the
     * activity state, and it returns early while no layout has been inflated.
     */
    private void loadSignData() {
        DaySignApiImpl.get().getDaySignDialogData()
                .subscribe(new Consumer<DaySignData>() {
                    @Override
                    public void accept(DaySignData data) throws Exception {
                        mDaySignData = data;
                        if (mActivity != null && !mActivity.isFinishing()) {
                            if(mDaySignData != null && !mDaySignData.isTodayCanSignIn()){
                                //如果今天已经签到了。没有机会签到弹窗了
                                GeneralPreference.setLastPopSignInTime(System.currentTimeMillis());
                            }
                        }


                        updateView(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Converts the dp value to pixels and sets it as the top margin when the view's params are one
     * of the three handled layout types. Other params are left as they are, and setLayoutParams is
     * still called so the view is laid out again.
     */
    private void setMarginTop(View view, int top) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int marginTop = ScreenMetrics.dpToPx(mActivity, top);

        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            lp.topMargin = marginTop;
        } else if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            lp.topMargin = marginTop;
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
            lp.topMargin = marginTop;
        }

        view.setLayoutParams(params);
    }

    /**
     * Shows a reward popup as wide as the screen for up to six rewards, one per prebuilt slot; a
     * null list shows nothing.
     */
    private void showRewardDialog(List<RewardObj> list) {
        if (list == null) {
            return;
        }
        View dialogView = mActivity.getLayoutInflater().inflate(Layouts.reward_dialog_view, null);
        final Dialog dialog = DialogHelper.createBaseDialog(mActivity, dialogView, ScreenMetrics.getScreenWidthDp(mActivity), 0);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(Colors.trans_transparent);
        dialog.show();

        // More than three rewards select the big section here and the big SVGA backgrounds below;
        // for example, four rewards give the big layout and three give the small one.
        if (list.size() > 3) {
            dialogView.findViewById(Ids.big_item).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(Ids.big_item).setVisibility(View.GONE);
        }

        List<View> layoutList = new ArrayList<>();
        layoutList.add(dialogView.findViewById(Ids.rewardLayout1));
        layoutList.add(dialogView.findViewById(Ids.rewardLayout2));
        layoutList.add(dialogView.findViewById(Ids.rewardLayout3));
        layoutList.add(dialogView.findViewById(Ids.rewardLayout4));
        layoutList.add(dialogView.findViewById(Ids.rewardLayout5));
        layoutList.add(dialogView.findViewById(Ids.rewardLayout6));

        List<ImageView> iconIvList = new ArrayList<>();
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv1));
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv2));
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv3));
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv4));
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv5));
        iconIvList.add(dialogView.findViewById(Ids.rewardIconIv6));

        List<TextView> rewardTv = new ArrayList<>();
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv1));
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv2));
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv3));
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv4));
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv5));
        rewardTv.add(dialogView.findViewById(Ids.rewardIconTv6));

        List<View> starViewList = new ArrayList<>();
        starViewList.add(dialogView.findViewById(Ids.star1Iv));
        starViewList.add(dialogView.findViewById(Ids.star2Iv));
        starViewList.add(dialogView.findViewById(Ids.star3Iv));
        starViewList.add(dialogView.findViewById(Ids.star4Iv));
        starViewList.add(dialogView.findViewById(Ids.star5Iv));
        starViewList.add(dialogView.findViewById(Ids.star6Iv));

        SVGAImageView rewardBg = dialogView.findViewById(Ids.rewardBgIv);
        SVGAImageView rewardStarBg = dialogView.findViewById(Ids.rewardStarIv);
        String filePath1 = list.size() > 3 ? "reward_dialog_bg_big.svga" : "reward_dialog_bg_small.svga";
        String filePath2 = list.size() > 3 ? "reward_star_bg_big.svga" : "reward_star_bg_small.svga";
        // Loads asynchronously. On success the title bitmap is put into the animation's "title"
        // image key and the reward sound plays from the cache directory. Load failures are
        // ignored, which leaves the background view empty.
        SvgaLoader.loadSvgaFromAssets(mActivity, filePath1, new SvgaLoader.LoadListener() {
            @Override
            public void loadFinished(@NonNull SVGAVideoEntity mVideoItem, SVGADynamicEntity entity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), Drawables.reward_dialog_title);
                dynamicEntity.setDynamicImage(bitmap, "title");
                AudioPlayer.Companion.getInstance().play(mActivity.getCacheDir().getAbsolutePath()+"/reward_voice.mp3", null);
                rewardBg.setImageDrawable(new SVGADrawable(mVideoItem,dynamicEntity));
                rewardBg.startAnimation();

            }

            @Override
            public void loadFailed() {

            }
        });
        SvgaLoader.loadSvgaFromAssets(mActivity, filePath2, new SvgaLoader.LoadListener() {
            @Override
            public void loadFinished(@NonNull SVGAVideoEntity mVideoItem, SVGADynamicEntity entity) {
                rewardStarBg.setImageDrawable(new SVGADrawable(mVideoItem));
                rewardStarBg.startAnimation();
            }

            @Override
            public void loadFailed() {

            }
        });

        // Slot index; the break at i > 5 stops after the sixth reward because only six slots
        // exist, and a seventh would run past the view lists.
        int i = 0;
        for (RewardObj rewardObj : list) {
            if (i > 5) {
                break;
            }
            layoutList.get(i).setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(mActivity, rewardObj.getIcon(), iconIvList.get(i));

            // numeric titles get a star next to them
            try {
                // A title such as "100" shows the star, while "VIP" or a value beyond int range
                // such as "3000000000" throws and hides it.
                Integer.parseInt(rewardObj.getTitle());
                starViewList.get(i).setVisibility(View.VISIBLE);
            } catch (NumberFormatException nfe) {
                starViewList.get(i).setVisibility(View.GONE);
            }

            rewardTv.get(i++).setText(rewardObj.getTitle());
        }

        // Closing the reward popup calls updateSignInView, which refetches only while the sign-in
        // dialog is still showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateSignInView();

            }
        });


        View okBtn = dialogView.findViewById(Ids.okBtn);
        // The button offset uses a different threshold from the background: three rewards get the
        // 208 dp offset with the small background, while one or two rewards get 136 dp.
        if (list.size() > 2) {
            setMarginTop(okBtn, 208);
        } else {
            setMarginTop(okBtn, 136);
        }

        // Dismisses only while the popup shows and the activity is alive, so taps during teardown
        // do nothing.
        okBtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()
                    && mActivity != null && !mActivity.isFinishing()) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts today's sign-in. Analytics events are sent only while the activity is alive, but the
     * post is made in either case.
     */
    public void requestSignIn() {
        // Disables the button before the request, so repeated taps cannot post twice. On error it
        // is enabled again.
        updateClickBtn(false);

        if (mActivity != null && !mActivity.isFinishing()) {
            AnalyticsUtils.logEvent(mActivity, "event_sign_in_dialog_sign_in_btn_click", "click");

            AppsFlyerLib.getInstance().logEvent(mActivity, "af_custom_sign_in", AnalyticsUtils.buildUserParams(mActivity));
        }

        DaySignApiImpl.get().postDaySignDialogData()
                .subscribe(new Consumer<DaySignPostData>() {
                    @Override
                    public void accept(DaySignPostData data) throws Exception {

                        // Success acts only when data is non-null and the sign-in dialog is still
                        // showing; otherwise nothing changes and the button stays disabled from
                        // the step above.
                        if (data != null) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDaySignPostData = data;
                                DaySignManager.setSignIn(true);
                                // The sign-in dialog is dismissed before the reward popup opens,
                                // so the two never show together.
                                mDialog.dismiss();

                                showRewardDialog(mDaySignPostData.getResult());
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        updateClickBtn(true);
                    }
                });

    }


    /**
     * Needs both fetched data and an inflated layout and returns if either is missing; the fetch
     * callback or showDaySignDialog calls it again once the other is ready. It swaps the error
     * view for the reward grid and fills in the title and description. It gives the adapter the
     * reward list and today's index with a no-op click listener, and sets the button from whether
     * today can still be signed.
     */
    private void updateView(DaySignData data) {
        if (data == null) {
            return;
        }

        if (mLayout == null) {
            return;
        }
        mLayout.findViewById(Ids.error_view).setVisibility(View.GONE);
        mLayout.findViewById(Ids.big_item).setVisibility(View.VISIBLE);

        ((TextView) mLayout.findViewById(Ids.signin_title_tv)).setText(data.getTitle());
        ((TextView) mLayout.findViewById(Ids.signin_desc_tv)).setText(data.getDesc());


        if (mDaySignInAdapter != null) {

            mDaySignInAdapter.setRewards(data.getList());

            mDaySignInAdapter.setSelection(data.isTodayCanSignIn(), data.currentIndex, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }

            });

        }

        updateClickBtn(data.isTodayCanSignIn());

    }

    /**
     * Enabled means the default background, a click listener that posts the sign-in, and the
     * sign-in label. Disabled means the pressed background, no listener and the signed label.
     * Nothing happens before showDaySignDialog has found the button.
     */
    private void updateClickBtn(boolean available) {
        if (mSignInBtn != null) {
            int bgId = available ? Drawables.signin_btn_def_bg : Drawables.signin_btn_pressed_bg;
            mSignInBtn.setBackgroundResource(bgId);

            mSignInBtn.setOnClickListener(available ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSignIn();

                }
            } : null);
            mSignInBtn.setText(available ? Strings.comp_sign_in : Strings.comp_signed);
        }
    }

    public Dialog getDaySignDialog() {
        return mDialog;
    }

    public static boolean isIsPop() {
        return mIsPop;
    }

    public static void setIsPop(boolean isPop) {
        DaySignManager.mIsPop = isPop;
    }

    /**
     * Shows nothing unless the activity is alive and the user is logged in, and records now as the
     * last pop time before showing. Each call inflates a fresh layout and adapter and replaces
     * mLayout, mDaySignInAdapter, mSignInBtn and mDialog.
     */
    public void showDaySignDialog(String page_key) {

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (!GeneralPreference.isLogined()) {
            return;
        }

        GeneralPreference.setLastPopSignInTime(System.currentTimeMillis());

        AnalyticsUtils.logEvent(mActivity, "event_sign_in_dialog_display", page_key);

        final View view;
        view = mActivity.getLayoutInflater().inflate(Layouts.sign_in_dialog_view, null);
        mLayout = view;
        RecyclerView recyclerView = view.findViewById(Ids.gridView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mDaySignInAdapter = new RewardSignInAdapter();
        recyclerView.swapAdapter(mDaySignInAdapter, false);
        mSignInBtn = view.findViewById(Ids.signin_btn);


        // If the fetch has not finished, this returns early, and the sign-in button has no click
        // listener until the data arrives and updateView runs again.
        updateView(mDaySignData);

        // Taps outside the dialog do not close it.
        mDialog = DialogHelper.createBaseDialog(mActivity, view, 316, 0);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // A failing show is only printed, and the close button is still wired afterwards.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The handler covers both buttons, but only the close button is attached to it here; the
        // sign-in button gets its listener from updateClickBtn.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == Ids.signin_btn) {
                    requestSignIn();
                } else if (id == Ids.close_content_btn) {
                    if (mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                        mDialog.dismiss();
                    }
                }
            }
        };

        view.findViewById(Ids.close_content_btn).setOnClickListener(onClickListener);
    }

    /**
     * Shared static flag; only setSignIn changes it, and this class sets it to true after a
     * successful post.
     */
    public static boolean getIsSignIn() {
        return mIsSignIn;
    }

    public static void setSignIn(boolean isSignIn) {
        mIsSignIn = isSignIn;
    }

    /**
     * Refetches only while the sign-in dialog is showing. mDialog is used without a null check, so
     * showDaySignDialog must have run first.
     */
    public void updateSignInView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (mDialog.isShowing()) {
            loadSignData();
        }

    }


}
