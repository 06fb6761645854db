/*
 * Shows one family's home screen. Each resume starts separate requests for family info, level and
 * credit, and the top contribution ranks, and their callbacks fill the header views. The info
 * callback also reads the viewer's role and picks which bottom button, menu entry and reward entry
 * appear. The family id, the loaded info and the role are kept in activity fields that callbacks
 * and click handlers reach through static accessors taking the activity. Taps go through onClick
 * and a more-menu dialog to join, review, member list, disband or quit, and the disband and quit
 * handlers close the screen; below a collapsing app bar, a two-page ViewPager holds lazily created
 * room and list fragments.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemFamilyInfo;
import com.prilelor.livevoice.model.bean.ItemFamilyLevel;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ItemNoticeButton;
import com.prilelor.livevoice.model.bean.ResultFamilyApply;
import com.prilelor.livevoice.model.bean.ResultFamilyRank;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.model.family.FamilyBeforeCreate;
import com.prilelor.livevoice.model.family.FamilyLiveApiImpl;
import com.prilelor.livevoice.model.family.FamilyUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.family.ActivityFamilyMember;
import com.prilelor.livevoice.ui.activity.family.ActivityFamilyMemberReview;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.ScrollTabpage;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.view.common.ActionButtonBar;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.retrofit.ConsumerBase;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import resources.R;

import app.ui.fragment.FamilyRoomFragment;
import app.ui.fragment.FamilyListFragment;

import live.notice.NoticeDialogManager;

import app.router.ActionRouter;
import app.gift.action.PageLauncher;

/**
 * Registers itself as the click listener for the back icon, the square title, the more-menu and
 * the bottom button, so every tap meets in onClick and is dispatched by view id.
 */
public class ActivityFamilyHomeOld extends BaseActivity implements View.OnClickListener {
    /**
     * The %s slot is filled with a fixed path segment and the family id is then appended straight
     * after "fid=". A non-empty sUrlFamilyReward replaces the whole template at click time.
     */
    private static final String FAMILY_LEADER_REWARD_URL = "https://cdn.voicehub.example/%s/familyLeader/?fid=";
    /**
     * Format template for the family square page, filled the same way in onClick, with
     * "family_home" appended as the from value.
     */
    public static final String FAMILY_SQUARE_URL = "https://cdn.voicehub.example/%s/family/?from=";
    private String[] mTitles;
    private Fragment[] mFragmentItems;
    /**
     * Starts as the id passed in the intent extra and is replaced by the server's fid once the
     * family info arrives, so later requests and click handlers use the server value.
     */
    private String mFid;
    private ItemFamilyInfo mFamilyInfo;
    /**
     * Viewer's role code, 0 until family info stores info.mineRole. Tested as 0 (join path and
     * reduced credit text), 1 (reward button) and below 4 (approve button), and read again at tap
     * time in onClick and the menu.
     */
    private int mMineRole;
    /**
     * When non-empty, these replace the formatted templates in the reward and square handlers.
     * Being static, they are shared by every instance of the screen.
     */
    public static String sUrlFamilyReward;
    public static String sUrlFamilySquare;
    private ScrollTabpage mTabs;
    private MainListFragmentAdapter mMainListFragmentAdapter;
    private AppBarLayout appBarLayout;
    private TextView mTitle;
    /**
     * titleHeight is how much collapse distance is left. Example at 3 px/dp: the 50dp threshold is
     * 150px; with a 300px range, offset -250 leaves 50px, so alpha = (150-50)/150 ≈ 0.67, while
     * offset -100 leaves 200px and clears the text.
     */
    private AppBarLayout.OnOffsetChangedListener mOnChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            int titleHeight = appBarLayout.getTotalScrollRange() - Math.abs(offset);
            int needTitleMinHeight = ScreenMetrics.dpToPx(getApplicationContext(), 50);
            // fade the toolbar title in during the last 50dp of collapsing
            if (titleHeight < needTitleMinHeight && getFamilyInfo(ActivityFamilyHomeOld.this) != null) {
                getTitleView(ActivityFamilyHomeOld.this).setText(getFamilyInfo(ActivityFamilyHomeOld.this).name);
                getTitleView(ActivityFamilyHomeOld.this).setAlpha((float) (needTitleMinHeight - titleHeight) / needTitleMinHeight);
            } else {
                // Only the text is cleared and the alpha stays where it was, so the next time the
                // title appears it fades from that alpha.
                getTitleView(ActivityFamilyHomeOld.this).setText("");
            }
        }
    };

    /**
     * These static accessors and invokers let anonymous consumers and lambdas read and write the
     * activity's private fields and call its private methods through an explicit activity
     * reference.
     */
    static ItemFamilyInfo getFamilyInfo(ActivityFamilyHomeOld a) {
        return a.mFamilyInfo;
    }

    static Fragment[] getFragmentItems(ActivityFamilyHomeOld a) {
        return a.mFragmentItems;
    }

    static String getFid(ActivityFamilyHomeOld a){
        return a.mFid;
    }

    static int getMineRole(ActivityFamilyHomeOld a){
        return a.mMineRole;
    }

    static TextView getTitleView(ActivityFamilyHomeOld a){
        return a.mTitle;
    }

    static ScrollTabpage getTabs(ActivityFamilyHomeOld a) {
        return a.mTabs;
    }

    static void setFamilyInfo(ActivityFamilyHomeOld a, ItemFamilyInfo info) {
        a.mFamilyInfo = info;
    }

    static void setFid(ActivityFamilyHomeOld a, String fid) {
        a.mFid = fid;
    }

    static void invokeRanking(ActivityFamilyHomeOld a, ResultFamilyRank rank) {
        a.ranking(rank);
    }

    static void setMineRole(ActivityFamilyHomeOld a, int role) {
        a.mMineRole = role;
    }

    static void invokeDisableBottomBtn(ActivityFamilyHomeOld a) {
        a.disableBottomBtn();
    }

    static void invokeMarginLayout(ActivityFamilyHomeOld a) {
        a.marginLayout();
    }

    static void invokeRequestApplyState(ActivityFamilyHomeOld a) {
        a.requestApplyState();
    }

    static void invokeRequestDisband(ActivityFamilyHomeOld a) {
        a.requestDisband();
    }

    static void invokeRequestQuit(ActivityFamilyHomeOld a) {
        a.requestQuit();
    }

    /**
     * Removes the click listener so the bottom button can't be tapped again and shows the waiting
     * text. Called right after a join tap and when the apply state reports 1.
     */
    private void disableBottomBtn() {
        TextView btn = findViewById(R.id.common_item_label);
        btn.setOnClickListener(null);
        btn.setText(getString(R.string.family_btn_waiting_approve));
        btn.setBackgroundResource(R.drawable.selector_button_level0_shape);
    }

    /**
     * Fetches family info for mFid and, in one pass, stores info and role, reloads level data with
     * the role now known, and fills every header view from the result.
     */
    private void loadData() {
        FamilyLiveApiImpl.getFamilyInfo(mFid, null).subscribe(new ConsumerBase<ItemFamilyInfo>() {
            @Override
            public void handleResult(ItemFamilyInfo info) {
                // Skips a null result or a closing screen, leaving the views as they were and the
                // role at its previous value.
                if (isFinishing() || info == null) {
                    return;
                }
                setFamilyInfo(ActivityFamilyHomeOld.this, info);
                setMineRole(ActivityFamilyHomeOld.this, info.mineRole);
                loadLevelInfo();
                // loadLevelInfo above still used the previous mFid; this replacement affects
                // requests and handlers started after it.
                setFid(ActivityFamilyHomeOld.this, String.valueOf(info.fid));
                TextView btn = findViewById(R.id.common_item_label);
                View member = findViewById(R.id.common_item_desc);
                // Only role 1 gets the reward entry. The URL is built inside the click, so it uses
                // sUrlFamilyReward as it is at tap time, e.g. override + "&fid=" + 42.
                if (getMineRole(ActivityFamilyHomeOld.this) == 1) {
                    View rewardBtn = findViewById(R.id.common_item_option);
                    rewardBtn.setVisibility(View.VISIBLE);
                    rewardBtn.setOnClickListener(v -> {
                        String url = String.format(FAMILY_LEADER_REWARD_URL, "app-feature") + info.fid;
                        if(!TextUtils.isEmpty(sUrlFamilyReward)){
                            url = sUrlFamilyReward + "&fid=" + info.fid;
                        }
                        ActivityWebViewNormal.start(ActivityFamilyHomeOld.this, url, "");
                    });
                }
                // Role 0 hides the more-menu. A viewer already in another family (mineFid > 0 and
                // different from fid) gets no bottom button at all; otherwise the apply-state
                // request decides how the button looks before showing it.
                if (getMineRole(ActivityFamilyHomeOld.this) == 0) {
                    findViewById(R.id.about_list).setVisibility(View.GONE);
                    if (info.mineFid > 0 && info.mineFid != info.fid) {
                        findViewById(R.id.common_item_desc).setVisibility(View.GONE);
                    } else {
                        invokeRequestApplyState(ActivityFamilyHomeOld.this);
                    }
                } else if (getMineRole(ActivityFamilyHomeOld.this) < 4 && info.approveMembers > 0) {
                    findViewById(R.id.about_list).setVisibility(View.VISIBLE);
                    member.setVisibility(View.VISIBLE);
                    invokeMarginLayout(ActivityFamilyHomeOld.this);
                    btn.setText(String.format(getString(R.string.family_btn_approve), info.approveMembers + ""));
                } else {
                    findViewById(R.id.about_list).setVisibility(View.VISIBLE);
                    member.setVisibility(View.GONE);
                }
                // Attached in every branch. onClick checks mMineRole at tap time to choose between
                // joining and opening the review screen.
                btn.setOnClickListener(ActivityFamilyHomeOld.this::onClick);
                // The animated frame is loaded only when the level has a non-empty frame name; on
                // a failed load the frame view is left as it was.
                if (!TextUtils.isEmpty(FamilyUtils.getLevelFrame(info.level))) {
                    SVGAImageView family_frame = findViewById(R.id.inc_family_info);
                    SvgaLoader.loadSvgaFromAssets(getApplicationContext(), FamilyUtils.getLevelFrame(info.level), new SvgaLoader.LoadListener() {
                        @Override
                        public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                            family_frame.setImageDrawable(new SVGADrawable(videoEntity));
                            family_frame.startAnimation();
                            family_frame.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void loadFailed() {

                        }
                    });
                }
                ImageView familyPatriarchIcon = findViewById(R.id.img_family_patriach);
                // The same avatar is loaded into two image views with corner radius 8, once tied
                // to the activity and once through the plain loader.
                ImageLoader.loadRoundedUrlActivity(ActivityFamilyHomeOld.this, info.approvedAvatar, familyPatriarchIcon,8);
                ImageView familyPatriarchIconRound = findViewById(R.id.img_family_patriach_round);
                ImageLoader.loadRoundedUrl(ActivityFamilyHomeOld.this, info.approvedAvatar, familyPatriarchIconRound,8);
                TextView txt_family_name = findViewById(R.id.txt_family_name);
                txt_family_name.setText(info.name);
                TextView txt_fid = findViewById(R.id.txt_fid);
                txt_fid.setText("ID:" + info.fid);
                TextView family_tag = findViewById(R.id.txt_family_tag);
                family_tag.setBackgroundResource(FamilyUtils.getLevelBackgroundSmall(info.level));
                family_tag.setText(info.tag);
                ImageView img_family_level = findViewById(R.id.img_family_level);
                img_family_level.setImageResource(FamilyUtils.getLevelIcon(info.level));
                TextView txt_family_member_limit = findViewById(R.id.txt_family_member_limit);
                // Shows current over maximum members, e.g. 12 and 50 give "12/50"; tapping it
                // opens the member list with the fid and role read at tap time.
                txt_family_member_limit.setText(info.currentMembers + "/" + info.maxMembers);
                txt_family_member_limit.setOnClickListener(v -> {
                    ActivityFamilyMember.start(ActivityFamilyHomeOld.this, getFid(ActivityFamilyHomeOld.this), getMineRole(ActivityFamilyHomeOld.this));
                });
                CircleImageView familyLeaderIcon = findViewById(R.id.img_family_leader);
                ImageLoader.loadUrlKeyed(ActivityFamilyHomeOld.this, info.patriarchAvatar, familyLeaderIcon);
                TextView familyLeaderName = findViewById(R.id.txt_family_leader);
                familyLeaderName.setText(info.patriarchName);
                // The name and the icon both open the creator's user page, passing "family_home"
                // as the source and the leader avatar.
                familyLeaderName.setOnClickListener(v -> PageLauncher.openUserPage(ActivityFamilyHomeOld.this, info.createUid,"family_home", info.patriarchAvatar));
                familyLeaderIcon.setOnClickListener(v -> PageLauncher.openUserPage(ActivityFamilyHomeOld.this, info.createUid,"family_home", info.patriarchAvatar));
                TextView txt_family_description = findViewById(R.id.txt_family_description);
                txt_family_description.setText(info.notice);
                // The notice can be long, so a tap shows its full text in a one-button confirm
                // dialog.
                txt_family_description.setOnClickListener(v -> {
                    CommonDialogs.showConfirmDialogDefault(ActivityFamilyHomeOld.this, info.notice, getString(R.string.dialog_btn_confirm), null);
                });
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Runs twice per resume, once from onResume and once from loadData after the role is stored.
     * Both runs write the same views, so the later reply wins.
     */
    private void loadLevelInfo() {
        FamilyLiveApiImpl.getFamilyLevel(mFid).subscribe(new ConsumerBase<ItemFamilyLevel>() {
            @Override
            public void handleResult(ItemFamilyLevel level) {
                if (isFinishing() || level == null) {
                    return;
                }
                // The level value picks the large banner background, the rank icon and the role
                // label text.
                findViewById(R.id.top_banner).setBackgroundResource(FamilyUtils.getLevelBackgroundBig(level.level));
                ImageView rankIconView = findViewById(R.id.img_family_rank);
                rankIconView.setImageResource(FamilyUtils.getLevelIcon(level.level));
                TextView txt_family_role = findViewById(R.id.txt_family_role);
                txt_family_role.setText(FamilyUtils.getRoleName(level.level));
                // A tap reports the question event and then routes level.action through
                // ActionRouter.
                findViewById(R.id.ll_family_role).setOnClickListener(v -> {
                    UsageApiImpl.get().report(getApplicationContext(), "event_family_qa_click", "");
                    ActionRouter.startTarget(getApplicationContext(), level.action, level.action);
                });
                TextView txt_family_credit_grade = findViewById(R.id.txt_family_credit_grade);
                String mineCredit = String.valueOf(level.mineCredit);
                // mMineRole is written by loadData, and both requests start together in onResume.
                // This reads whichever role the last finished info load stored, which is 0 before
                // the first one; loadData's reply loads the level again once it has stored the
                // role. Role 0 shows only month/next-level credit; other roles also show their own
                // contribution.
                if (getMineRole(ActivityFamilyHomeOld.this) == 0) {
                    txt_family_credit_grade.setText(level.monthCredit + "/" + level.nextLevelCredit);
                } else {
                    // Example: monthCredit 1200, nextLevelCredit 3000, mineCredit 45 give
                    // "1200/3000 (" + contribution label + "45)". The span starts one past the ':'
                    // right before 45 and stops before ')', so only the digits are colored when
                    // the label ends in ':'.
                    String creditLevelFormat = level.monthCredit + "/" + level.nextLevelCredit + " ("
                            + getString(R.string.family_credit_contribution) + mineCredit + ")";
                    SpannableStringBuilder s = new SpannableStringBuilder(creditLevelFormat);
                    s.clearSpans();
                    // Opaque yellow, given as an ARGB literal with alpha FF.
                    ForegroundColorSpan span = new ForegroundColorSpan(0xFFFFEB00);
                    s.setSpan(span, creditLevelFormat.indexOf(":" + mineCredit) + 1, creditLevelFormat.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    txt_family_credit_grade.setText(s);
                }
                TextView txt_family_credit_rank = findViewById(R.id.txt_family_credit_rank);
                txt_family_credit_rank.setText(String.valueOf(level.monthRank));
                TextView txt_family_credit_previous = findViewById(R.id.txt_family_credit_previous);
                // The previous month's credit is put into the localized format string as text.
                txt_family_credit_previous.setText(String.format(getString(R.string.last_month_credit_rank), level.previousCredit + ""));
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Sets the bottom container's bottom margin to 64dp. The cast requires its parent to be a
     * CoordinatorLayout. Called whenever the join or approve button is made visible.
     */
    private void marginLayout() {
        RelativeLayout bottomBtn = findViewById(R.id.btn_bottom);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomBtn.getLayoutParams();
        layoutParams.bottomMargin = ScreenMetrics.dpToPx(getApplicationContext(), 64);
        bottomBtn.setLayoutParams(layoutParams);
        bottomBtn.invalidate();
    }

    /**
     * Only ranks 1 to 3 map to a slot and any other rank is skipped by continue. If two items
     * share a rank, the later one overwrites the slot. The three views are reassigned on each
     * matched item, so no view from an earlier item is reused.
     */
    private void ranking(ResultFamilyRank rank) {
        if (!CollectionUtils.isEmpty(rank.result)) {
            TextView name = null;
            TextView credit = null;
            CircleImageView avatar = null;

            for (ResultFamilyRank.ItemRank rankItem : rank.result) {
                if (rankItem.rank == 1) {
                    name = findViewById(R.id.family_top1_name);
                    credit = findViewById(R.id.family_top1_credit);
                    avatar = findViewById(R.id.family_top1_icon);
                    findViewById(R.id.lib_top1_p_spot).setOnClickListener(v -> PageLauncher.openUserPage(ActivityFamilyHomeOld.this, rankItem.uid,"family_top_rank", rankItem.avatar));
                } else if (rankItem.rank == 2) {
                    name = findViewById(R.id.family_top2_name);
                    credit = findViewById(R.id.family_top2_credit);
                    avatar = findViewById(R.id.family_top2_icon);
                    findViewById(R.id.lib_top2_p_spot).setOnClickListener(v -> PageLauncher.openUserPage(ActivityFamilyHomeOld.this, rankItem.uid,"family_top_rank", rankItem.avatar));
                } else if (rankItem.rank == 3) {
                    name = findViewById(R.id.family_top3_name);
                    credit = findViewById(R.id.family_top3_credit);
                    avatar = findViewById(R.id.family_top3_icon);
                    findViewById(R.id.lib_top3_p_spot).setOnClickListener(v -> PageLauncher.openUserPage(ActivityFamilyHomeOld.this, rankItem.uid,"family_top_rank", rankItem.avatar));
                } else {
                    continue;
                }
                if (!TextUtils.isEmpty(rankItem.name) && name != null) {
                    name.setText(rankItem.name);
                }
                if (credit != null) {
                    // A positive credit is shown in compact form; zero or less hides the credit
                    // view for that slot.
                    if (rankItem.credit > 0) {
                        credit.setText(FormatUtils.formatCompactLong(rankItem.credit));
                        credit.setVisibility(View.VISIBLE);
                    } else {
                        credit.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(rankItem.avatar) && avatar != null) {
                    ImageLoader.loadUrlKeyed(ActivityFamilyHomeOld.this, rankItem.avatar, avatar);
                }
            }
        }
        // The contribution-rank link is attached even when the result list is empty, so it still
        // routes rank.action.
        findViewById(R.id.txt_family_contribution_rank).setOnClickListener(v -> ActionRouter.startTarget(this, rank.action, rank.action));
    }

    /**
     * Queries the viewer's application to this family. State 1 disables the button as waiting. The
     * button is then shown and lifted in every case, including a null result.
     */
    private void requestApplyState() {
        FamilyLiveApiImpl.getFamilyApplyState(mFid).subscribe(new ConsumerBase<ResultFamilyApply>() {
            @Override
            public void handleResult(ResultFamilyApply result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.state == 1) {
                    invokeDisableBottomBtn(ActivityFamilyHomeOld.this);
                }
                findViewById(R.id.common_item_desc).setVisibility(View.VISIBLE);
                invokeMarginLayout(ActivityFamilyHomeOld.this);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Overrides accept to see the whole response wrapper. A notice in data is queued as a dialog
     * whose confirm closes the screen; without one, the wrapper goes to ConsumerBase's own accept,
     * and handleResult closes the screen.
     */
    private void requestDisband() {
        FamilyLiveApiImpl.postFamilyDissolve(mFid).subscribe(new ConsumerBase<ItemLiveNotice>() {
            @Override
            public void accept(Gson_Result<ItemLiveNotice> result) {
                ItemLiveNotice notice = result.data;
                if (notice != null) {
                    NoticeDialogManager dialogManager = new NoticeDialogManager(ActivityFamilyHomeOld.this, new NoticeDialogManager.NoticeButtonListener() {
                        @Override
                        public void confirmClick(Dialog dialog, ItemNoticeButton btn) {
                            dialog.dismiss();
                            if(!isFinishing()){
                                finish();
                            }
                        }

                        @Override
                        public void cancelClick(Dialog dialog, ItemNoticeButton btn) {
                            // nothing to do
                        }
                    });
                    dialogManager.enqueueNotice(notice);
                } else {
                    super.accept(result);
                }
            }

            @Override
            public void handleResult(ItemLiveNotice notice) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }, e -> e.printStackTrace());
    }


    /**
     * Posts the join application. onClick has already switched the button to the waiting state
     * before this request starts.
     */
    private void requestJoinClub(){
        FamilyLiveApiImpl.postFamilyApply(mFid).subscribe(new ConsumerBase<Object>() {
            @Override
            public void handleResult(Object s) {

            }
        }, e -> e.printStackTrace());
    }

    /**
     * Posts the exit request and closes the screen from its result handler, unless it is already
     * closing.
     */
    private void requestQuit() {
        FamilyLiveApiImpl.postFamilyExit(mFid).subscribe(new ConsumerBase<Object>() {
            @Override
            public void handleResult(Object result) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Fetches the top contributors and passes a non-null result to ranking while the screen is
     * alive.
     */
    private void requestTopRank() {
        FamilyLiveApiImpl.getTopRank(mFid).subscribe(new ConsumerBase<ResultFamilyRank>() {
            @Override
            public void handleResult(ResultFamilyRank rank) {
                if (isFinishing() || rank == null) {
                    return;
                }
                invokeRanking(ActivityFamilyHomeOld.this, rank);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Builds the menu bar from the current role. Each tap first dismisses the menu, then
     * dispatches by view id to the member list, the modify pre-check, disband or quit.
     */
    private void showMoreDialog() {
        DialogHelper dialog = new DialogHelper();
        dialog.showSimpleDialog(this, new ActionButtonBar(this, mMineRole, view -> {
            dialog.dismiss();
            int viewId = view.getId();
            if(viewId == R.id.common_bg_bottom) {
                 ActivityFamilyMember.start(this, mFid, mMineRole);
            }else if(viewId == R.id.family_no_show){
                FamilyApiImpl.Companion.get().beforeCreate("modify").subscribe(res -> {
                    if(res != null&& res.data != null){
                        FamilyBeforeCreate body = res.data;
                    }
                }, e -> e.printStackTrace());

            }else if (viewId == R.id.icon_bottom) {
                // Disband runs only on the positive button of this confirmation; any other button
                // just dismisses it.
                CommonDialogs.showTwoButtonDialog(this, getString(R.string.family_dissolve_form), getString(R.string.family_dissolve_naqi), getString(R.string.family_dissolve_kele), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            invokeRequestDisband(ActivityFamilyHomeOld.this);
                        }
                    }
                });
            } else if (viewId == R.id.ic_right) {
                // Quit follows the same pattern: it runs only on the positive button.
                CommonDialogs.showTwoButtonDialog(this, getString(R.string.family_quit_title), getString(R.string.family_dissolve_btn), getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            invokeRequestQuit(ActivityFamilyHomeOld.this);
                        }
                    }
                });
            }
        }), true);
    }

    /**
     * Puts the family id and the source tag into the extras that onCreate reads back.
     */
    public static void start(Context ctx, String fid, String from) {

        Intent intent = new Intent(ctx, ActivityFamilyHomeOld.class);
        intent.putExtra(KEY_FID, fid);
        intent.putExtra(KEY_FAMILY_HOME_FROM, from);
        ctx.startActivity(intent);
    }


    /**
     * The bottom button joins for role 0 and otherwise opens member review. The back icon closes
     * the screen, the title opens the square page and the menu icon opens the more dialog.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.common_item_label) {
            // Disabling the button before the request blocks a second join while the first is in
            // flight.
            if (mMineRole == 0) {
                disableBottomBtn();
                requestJoinClub();
            } else {
                ActivityFamilyMemberReview.start(this, mFid);
            }
        }else if(viewId == R.id.common_item_icon) {
            finish();
        }else if(viewId == R.id.common_item_title){
            String url = String.format(FAMILY_SQUARE_URL, "app-feature") + "family_home";
            if(!TextUtils.isEmpty(sUrlFamilySquare)){
                // A non-empty sUrlFamilySquare replaces the template and gets "&from=family_home"
                // appended.
                url = sUrlFamilySquare + "&from=family_home";
            }
            ActivityWebViewNormal.start(getApplicationContext(), url, "","false");
        }else if(viewId == R.id.about_list) {
            showMoreDialog();
        }
    }

    /**
     * Extra keys shared by start and onCreate.
     */
    public static final String KEY_FID = "FAMILY_FID";
    public static final String KEY_FAMILY_HOME_FROM = "family_home_from";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged-out users are sent to login and the screen finishes before any view or field is
        // set up. Android then skips onResume, so no request runs with a missing fid.
        if (!GeneralPreference.isLogined()) {
            PageLauncher.startLiveLogin(this,"live_family_home");
            finish();
            return;
        }
        mFid = getIntent().getStringExtra(KEY_FID);
        String from = getIntent().getStringExtra(KEY_FAMILY_HOME_FROM);
        // An empty or missing source is reported as "from_action".
        UsageApiImpl.get().report(getApplicationContext(), "event_family_home_show", TextUtils.isEmpty(from) ? "from_action": from);
        setContentView(R.layout.activity_family_info);
        findViewById(R.id.common_item_icon).setOnClickListener(this);
        findViewById(R.id.common_item_title).setOnClickListener(this);
        findViewById(R.id.about_list).setOnClickListener(this);
        mTitles = new String[]{getString(R.string.title_family_tab_square),getString(R.string.title_family_tab_name)};
        // The length of this array sets the adapter's page count, 2; the slots start null and are
        // filled by getItem.
        mFragmentItems = new Fragment[2];
        mTabs = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(mMainListFragmentAdapter = new MainListFragmentAdapter(getSupportFragmentManager()));
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes move the tab highlight here, and tab taps move the pager through the
                // selection listener below, keeping the two in step.
                ActivityFamilyHomeOld.getTabs(ActivityFamilyHomeOld.this).setCurrentItemIndex(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTabs.setOnSelectedListener((scrollTabpage, pos) -> viewPager.setCurrentItem(pos));
        mTabs.setTabsWithIcons(mTitles,null,viewPager);
        appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(mOnChangedListener);
        mTitle = findViewById(R.id.toolbar_title);
    }

    @Override
    protected void onDestroy() {
        // appBarLayout is still null when the login check finished the activity early, so the
        // listener is removed only when it was added.
        if(appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(mOnChangedListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // All three loads run on every resume, so returning from review, member or web screens
        // refreshes the header.
        super.onResume();
        loadData();
        requestTopRank();
        loadLevelInfo();
    }

    /**
     * Inner adapter that reads the activity's fragment array for its page count and fragment
     * cache.
     */
    private  class MainListFragmentAdapter extends FragmentPagerAdapter {
        public MainListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentItems.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the square tab and any other position is the name tab, matching
            // mTitles.
            return position == 0 ? getString(R.string.title_family_tab_square) : getString(R.string.title_family_tab_name);
        }

        @Override
        public Fragment getItem(int i) {
            // Reuses the fragment cached in mFragmentItems, creating the room fragment for 0 or
            // the list fragment for 1 with the current fid only when the slot is null, then stores
            // it back.
            Fragment fragment = getFragmentItems(ActivityFamilyHomeOld.this)[i];
            if (fragment == null) {
                if (i == 0) {
                    fragment = FamilyRoomFragment.newInstance(getFid(ActivityFamilyHomeOld.this));
                } else if (i == 1) {
                    fragment = FamilyListFragment.newInstance(getFid(ActivityFamilyHomeOld.this));
                }
            }
                getFragmentItems(ActivityFamilyHomeOld.this)[i] = fragment;
            return fragment;
        }
    }
}
