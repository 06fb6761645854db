/*
 * Shows a user's profile page: it reads a user id from the launching intent, fetches the user's
 * basic info, counts and a separate billing profile, and fills the header, background banner,
 * badges, frames and action buttons from the responses. Control starts in onCreate, which sets up
 * the window and calls initPage. initPage works out whether the page is the viewer's own, wires
 * the views and starts the user-info request. That request's success handler chains the count,
 * follow-status, block-check and profile requests. The fields userInfo, userProfile, userId and
 * funId are shared by every callback, and the info and profile handlers drop responses whose ids
 * do not match the current user; onResume asks for the profile again, and an event-bus
 * subscription replaces the background list on the viewer's own page.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.entity.ResultGetUserCountInfo;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.fragment.UserProfileFragment;
import com.prilelor.base.util.AnalyticsUtils;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.BitmapUtils;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.StringUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.family.FamilyTag;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.SystemBarUtils;
import com.prilelor.livevoice.utils.UrlRouter;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAScaleYImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.textview.NenoRobotoMediumTextView;
import com.prilelor.uikit.util.TextViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.adapter2.BackgroundPagerAdapter;
import app.analytics.AppEventLogger;
import app.animation.MediaFileCache;
import app.badge.HonorBadgeAdapter;
import app.main.MainUtils;
import app.model.RequestPayload;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import resources.StringResources;
import app.router.ActionRouter;
import app.comment.DeepLinkHelper;
import app.comment.ShareIntentBuilder;
import app.storage.StoragePaths;
import app.theme.IconRes;

import events.EventBus;
import events.EventHandler;

/**
 * Acts as its own click listener for the header and action buttons, as the app-bar offset listener
 * that fades in the collapsed title, and as an event-bus handler for background-list updates.
 */
public class ActivityUserPage extends BaseFragmentActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, EventHandler {
    private AppBarLayout appBarLayout;
    /**
     * Follow state shown on the follow button. It is set from the follow-status response and
     * flipped in the follow and unfollow success callbacks, and it decides which of the two
     * requests the follow button sends.
     */
    private boolean following;
    private TextView titleView;
    /**
     * Kept locally after the count response and moved by exactly one on each successful follow or
     * unfollow, with no reload. It is also passed to the follower list and printed on the share
     * card.
     */
    private long fansCount;
    private long followingCount;
    private String fromSource;
    /**
     * Starts as the id from the intent, which may be either a uid or a funid; once a matching
     * user-info response arrives it is replaced by the uid.
     */
    private String userId;
    /**
     * Null until user info arrives. onProfileLoaded ignores every profile while it is null, and
     * the pager fragment is built from it.
     */
    private String funId;
    /**
     * True when the intent id equals the viewer's own user id or funid. It picks own-page versus
     * other-page behaviour throughout: share and edit buttons, the bottom block, the menu and the
     * follow request.
     */
    private boolean isSelf = false;
    private ItemUserInfo userInfo;
    private ItemUserProfile userProfile;
    private FollowingDao followingDao;
    private SVGAScaleYImageView backgroundSvgaView;
    private AnimView animView;
    /**
     * Reused for each share; shareUserInfo clears it before appending, so repeated shares do not
     * pile up text.
     */
    private StringBuilder shareText = new StringBuilder();
    private String[] tabTitles;
    private String tabIndex;
    /**
     * Set by shareUserCard just before the card image is written, and read by shareToWhatsapp when
     * it builds the share intent.
     */
    private String shareImagePath;
    private Dialog loadingDialog;
    /**
     * Raw list shared with the banner adapter and handed to the background editor. It is cleared
     * and refilled in place rather than replaced, so the adapter keeps seeing the same list
     * object.
     */
    private ArrayList backgroundList = new ArrayList();
    private ViewPager bannerPager;
    private ViewPagerIndicator indicator;
    /**
     * Carries only the banner auto-advance posts; onDestroy removes everything queued on it.
     */
    private Handler handler = new Handler();
    private BackgroundPagerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so each create and destroy pair leaves
        // the bus balanced.
        EventBus.getInstance().register(this);
        Window win = getWindow();
        // Clears the translucent bar flags and lays the content out behind the status and
        // navigation bars. The status bar is then painted with color 0, fully transparent, so the
        // header shows through it.
        win.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) | (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(0);
        followingDao = new FollowingDao(this);
        setContentView(R.layout.activity_user_page);
        // Must run after setContentView, because initPage and everything it calls look views up by
        // id.
        initPage();
    }

    /**
     * Returns null until the first matching profile response has been handled.
     */
    public ItemUserProfile getCurrentProfile(){
        return userProfile;
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        // Accepts only RequestPayload events whose type is 18; handleEvent's unchecked cast
        // depends on this filter.
        return event instanceof RequestPayload && ((RequestPayload) event).type == 18L;
    }

    @Override
    public void handleError(Throwable error) {

    }

    @Override
    public void handleEvent(Object event) {
        RequestPayload payload = (RequestPayload) event;
        // Even for an accepted event, the background list is replaced only on the viewer's own
        // page.
        if (payload.type == 18L && isSelf) {
            onBackgroundsUpdated(payload.items);
        }
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    private void initPage() {
        // Runs while isSelf still holds its default false, so here the margin goes to the bottom
        // block. onResume calls updateContentUI again once isSelf is known.
        updateContentUI();
        tabTitles = new String[]{getString(StringResources.user_post)};
        Intent intent = getIntent();
        // Tab index and source come from the extras set by startUserPage; both may be null when
        // the page is opened another way.
        tabIndex = intent.getStringExtra(EXTRA_TAB_INDEX);
        userId = intent.getStringExtra("userId");
        fromSource = intent.getStringExtra(EXTRA_USER_PAGE_FROM);
        String headUrl = intent.getStringExtra(EXTRA_USER_PAGE_HEAD_URL);
        if (!StringUtils.isEmpty(headUrl)) {
            ImageView imgHead = findViewById(R.id.iv_head);
            ImageLoadUtils.loadCroppedImage(getApplicationContext(), headUrl, imgHead);
        }
        // A null userId gives false. Example: if the intent carries the viewer's own funid as
        // text, isSelf is true even though it is not the uid.
        isSelf = userId != null && (userId.equals(GeneralPreference.getUserId()) ||
                userId.equals(GeneralPreference.getFunId()));

        // The detail is isSelf and the source joined with an underscore; a null source is
        // concatenated as the text "null", for example "true_null".
        UsageApiImplFun.get().report(getApplicationContext(), "event_user_profile_enter", isSelf + "_" + fromSource);
        AppEventLogger.logSimpleEvent("fm_event_user_page_show", fromSource);

        // initView reads isSelf and tabTitles, so both must be set before this call. loadUserInfo
        // must follow it, because the response handler fills views that initView has wired.
        initView();
        loadUserInfo();

        titleView = findViewById(R.id.tv_title);
        appBarLayout = findViewById(R.id.app_bar);
        // Added only after titleView is assigned, so onOffsetChanged never sees a null title view.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void loadUserInfo() {
        // Any request error opens the retry dialog, whose OK button calls this method again.
        // Retries therefore repeat until a response arrives or the user cancels, which closes the
        // page.
        addDisposable(UserApi.getUserInfoByUid(userId, fromSource)
                .subscribe(this::onUserInfoLoaded, error -> {
                    error.printStackTrace();
                    showLoadRetry();
                }));
    }

    private void showLoadRetry() {
        // Skips the dialog once the activity is finishing, since showing it on a closing window is
        // pointless.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(StringResources.network_error_text))
                .setCancelable(false)
                .setPositiveButton(getString(StringResources.ok), (dialog, which) -> loadUserInfo())
                .setNegativeButton(getString(StringResources.cancel), (dialog, which) -> finish())
                .show();
    }

    private void onUserInfoLoaded(Gson_Result userInfoGsonResult) {
        // A response that is not ok, or has no data, is dropped silently: no retry dialog appears
        // and the page stays unfilled.
        if (!userInfoGsonResult.isOk() || userInfoGsonResult.data == null) {
            return;
        }
        ItemUserInfo data = (ItemUserInfo) userInfoGsonResult.data;
        // Accepts the response when the current id matches either its uid or its funid. Example:
        // opened with "12345" and a response whose funid is 12345, it is accepted and userId then
        // becomes the response's uid.
        if (userId == null || !(userId.equals(data.uid) || userId.equals(String.valueOf(data.funid)))) {
            return;
        }
        // userCancelStatus 2: show a notice that closes the page
        if (data.userCancelStatus == 2) {
            // Returns before userInfo is set, so the page keeps no data; the dialog's only button
            // finishes the activity.
            showBlockConfirm();
            return;
        }
        userInfo = data;
        // While this flag stays false, the more menu labels its item as block and the block
        // request sends op 1.
        data.isBlocked = false;
        // userId and funId are normalised before bindUserInfo and loadUserProfile, because the
        // pager adapter and onProfileLoaded both read funId.
        userId = data.uid;
        funId = String.valueOf(data.funid);
        if (!TextUtils.isEmpty(userInfo.shownTips)) {
            ToastUtils.showToast(this, userInfo.shownTips, 1);
        }

        // Counts, header binding and the billing profile are requested in that order. Each one
        // arrives on its own, so views filled by different responses may update at different
        // times.
        loadUserCount();
        bindUserInfo(data);

        loadUserProfile(null, String.valueOf(data.funid));
    }

    private void bindUserInfo(final ItemUserInfo nowUserInfo) {

        // Starts the follow-status request only when the page belongs to someone else; see
        // checkFollowStatus.
        checkFollowStatus();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Re-highlights the first tab; the tabs themselves were created in initView.
        updateTabStates(tabLayout, tabLayout.getTabAt(0));
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A new adapter is built on each bind. Its fragment reads funId and userId at creation
        // time, so they must already hold the normalised values.
        UserPagerAdapter userPagerAdapter = new UserPagerAdapter(getSupportFragmentManager(), nowUserInfo.faceImgUrl);
        viewPager.setAdapter(userPagerAdapter);

        // The more-menu button is made visible only by the block-check response.
        loadBlockCheck(nowUserInfo.uid);

        TextView textUserName = findViewById(R.id.tv_user_name);
        textUserName.setOnClickListener(this);
        TextViewUtils.setCustomText(textUserName, nowUserInfo.userName);
        updateGenderAndAge(nowUserInfo.sex, nowUserInfo.birthday);
        // A null list from the server keeps whatever backgrounds are already held instead of
        // clearing them.
        if(nowUserInfo.backgroundList != null) {
            backgroundList.clear();
            backgroundList.addAll(nowUserInfo.backgroundList);
        }
        // Each call creates a new adapter and adds another page-change listener to the same pager.
        initBanner();

        //show edit button
        findViewById(R.id.btn_edit_background).setVisibility(isSelf ? View.VISIBLE : View.GONE);

        ImageView imgSVip = findViewById(R.id.iv_special_user);
        imgSVip.setOnClickListener(this);
        // The badge shows when either the special level is positive or the special tag equals 1.
        if (nowUserInfo.specialUserLevel > 0 || nowUserInfo.specialUserTag == 1) {
            imgSVip.setVisibility(View.VISIBLE);
        } else {
            imgSVip.setVisibility(View.GONE);
        }

        ImageView imgHead = (ImageView) findViewById(R.id.iv_head);
        //bind head
        if (!StringUtils.isEmpty(nowUserInfo.faceImgUrl)) {
            ImageLoadUtils.loadCroppedImage(getApplicationContext(), nowUserInfo.faceImgUrl, imgHead);
        } else {
            imgHead.setImageResource(IconRes.chatIconRes);
        }

        View familyActionBtn = findViewById(R.id.layout_family);
        FamilyTag familyTag = nowUserInfo.familyTag;
        if(familyTag != null) {
            familyActionBtn.setVisibility(View.VISIBLE);
            // The click routes to the family action from this user's info, using the view's own
            // context.
            familyActionBtn.setOnClickListener(view -> openFamilyAction(nowUserInfo, view));
        } else {
            familyActionBtn.setVisibility(View.GONE);
        }

        FamilyTagItemView viewFamilyTag = findViewById(R.id.family_tag_view);
        if(familyTag != null) {
            viewFamilyTag.setFamilyTag(familyTag);
            viewFamilyTag.setVisibility(View.VISIBLE);
        } else {
            viewFamilyTag.setVisibility(View.GONE);
        }

        CharmItemView viewCharm = findViewById(R.id.charm_item_view);
        // Shown when any of funid, charmId or the svip charm id is present. Example: funid 0,
        // charmId 0 and no svip gives GONE. onProfileLoaded repeats this check with profile values
        // and overrides the result.
        if (nowUserInfo.funid > 0 || nowUserInfo.charmId > 0
                || (nowUserInfo.newSvip != null && !TextUtils.isEmpty(nowUserInfo.newSvip.svipCharmId))) {
            viewCharm.setVisibility(View.VISIBLE);
            // Formatted with Locale.US so the digits are not localised; the funid is inserted as
            // text.
            String funDesc = String.format(Locale.US, getString(StringResources.fmt_user_page_fun_desc), "" + nowUserInfo.funid);
            viewCharm.bindValues(funDesc, "" + nowUserInfo.funid, nowUserInfo.charmId,
                    (nowUserInfo.newSvip != null) ? nowUserInfo.newSvip.svipCharmId : "");
        } else {
            viewCharm.setVisibility(View.GONE);
        }

    }

    private static void openFamilyAction(ItemUserInfo nowUserInfo, View view) {
        // Static so the lambda holds only the info object and the view, not the activity.
        ActionRouter.startAction(view.getContext(), nowUserInfo.familyAction, "");
    }

    private void initBanner() {
        bannerPager = findViewById(R.id.banner_pager);
        indicator = findViewById(R.id.banner_indicator);
        // The adapter is told whether this is the own page, and it shares backgroundList itself
        // rather than a copy.
        bannerAdapter = new BackgroundPagerAdapter(isSelf);
        bannerAdapter.setBackgrounds(backgroundList);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A drag cancels the pending advance. Any other state, idle or settling, cancels
                // and reposts it, so auto-advance resumes 4 seconds after the user lets go.
                if(i == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(bannerRunnable);
                } else {
                    handler.removeCallbacks(bannerRunnable);
                    handler.postDelayed(bannerRunnable, 4000);
                }
            }
        });
        // The timer starts only with more than one background in the raw list, while the indicator
        // below is decided by the adapter's real count.
        if(backgroundList.size() > 1) {
            handler.postDelayed(bannerRunnable, 4000);
        }
        if(bannerAdapter.getRealCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(bannerPager, bannerAdapter.getRealCount());
        }
    }

    private void checkFollowStatus() {
        // && binds tighter than ||, so the request is sent when the id is empty, or when it
        // matches neither of the viewer's own ids.
        if (StringUtils.isEmpty(userId)
                || !userId.equals(GeneralPreference.getUserId()) && !userId.equals(GeneralPreference.getFunId())) {
            requestFollowStatus();
        }
    }

    /**
     * Stores the user id under the literal key "userId", which initPage reads back with the same
     * literal, while the other values use the EXTRA constants.
     */
    public static void startUserPage(Activity activity, String source, String traceId, String userId, String headUrl, String tabIndex) {
        Intent intent = new Intent(activity, ActivityUserPage.class);
        intent.putExtra("userId", userId);
        intent.putExtra(EXTRA_USER_PAGE_FROM, source);
        intent.putExtra(EXTRA_USER_PAGE_HEAD_URL, headUrl);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        activity.startActivity(intent);
    }

    private void initView() {
        // The bottom action block (follow, message) is hidden on the own page; the share button
        // below is shown only there.
        findViewById(R.id.layout_bottom_block).setVisibility(isSelf ? View.GONE : View.VISIBLE);
        backgroundSvgaView = findViewById(R.id.svga_background);
        animView = findViewById(R.id.anim_background);

        findViewById(R.id.layout_user_name).setOnClickListener(this);
        findViewById(R.id.layout_in_room).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_share).setVisibility(isSelf ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_head).setOnClickListener(this);
        findViewById(R.id.btn_edit_background).setOnClickListener(this);
        findViewById(R.id.layout_follow).setOnClickListener(this);
        findViewById(R.id.btn_message).setOnClickListener(this);
        findViewById(R.id.layout_fans).setOnClickListener(this);
        findViewById(R.id.layout_following).setOnClickListener(this);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // tabTitles holds one entry here, so a single tab is created.
        int tabCount = tabTitles.length;
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(createTabView(tabTitles[i]));
            tabLayout.addTab(newTab);
        }
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStates(tabLayout, tab);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateTabStates(tabLayout, tab);
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        // Forwards pager swipes to the tab strip, while the tab listener above moves the pager,
        // keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Applies the selected look to tab 0 at once, since adding tabs does not run
        // updateTabStates.
        updateTabStates(tabLayout, tabLayout.getTabAt(0));

    }

    private View createTabView(String tabName) {
        // Inflated without a parent; TabLayout attaches it when it is set as the tab's custom
        // view.
        View itemCustomView = LayoutInflater.from(this).inflate(IdResources.item_user_page_tab, null);
        TextView title = itemCustomView.findViewById(ResourceIds2.tv_tab_title);
        title.setText(tabName);
        return itemCustomView;
    }

    private void updateTabStates(TabLayout tabLayout, TabLayout.Tab tab) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            // Returns on the first tab without a custom view, which leaves any later tabs
            // unchanged.
            if (view == null) {
                return;
            }
            TextView titleView = view.findViewById(ResourceIds2.tv_tab_title);
            View lineView = view.findViewById(ResourceIds2.view_tab_indicator);

            // The selected tab gets an enabled title and a visible underline. The others get a
            // disabled title and an INVISIBLE underline, which keeps its space so the tabs do not
            // shift.
            if (i == tab.getPosition()) {
                titleView.setEnabled(true);
                lineView.setVisibility(View.VISIBLE);
            } else {
                titleView.setEnabled(false);
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_user_name || viewId == R.id.tv_user_name) {
            // Tapping the name only opens the profile editor on the own page; on other pages it
            // does nothing.
            if (isSelf) {
                gotoProfile();
            }
        } else if (viewId == R.id.layout_follow) { // follow button
            // Ignored until user info has loaded, because following is only meaningful once the
            // follow state has been checked.
            if (userInfo == null)
                return;
            if (!requireLogin("user_center_follow")) {
                return;
            }

            // The current following flag picks unfollow or follow. On success the count changes by
            // one and the button restyles, while failures leave every field untouched.
            if (following) {
                BaseListFragment.requestDisFollow(this, userId, new BaseListFragment.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        TextView tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
                        fansCount -= 1;
                        tvFansCount.setText(FormatUtils.abbreviateCount(fansCount));
                        following = false;
                        updateFollowButton(2);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                BaseListFragment.requestFollow(this, userId, new BaseListFragment.FollowCallback() {
                    @Override
                    public void onSuccess() {
                        following = true;
                        updateFollowButton(1);
                        TextView tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
                        fansCount += 1;
                        tvFansCount.setText(FormatUtils.abbreviateCount(fansCount));
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

        } else if (viewId == R.id.btn_message) {
            if (!requireLogin("sendMessage")) {
                return;
            }
            if (userInfo != null) {
                // The chat opens only when uid, avatar and name are all non-empty, but the
                // analytics event is logged either way.
                if (!TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.faceImgUrl) && !TextUtils.isEmpty(userInfo.userName)) {
                    ChatUtils.getInstance().startTalkActivity(this, String.valueOf(userInfo.funid), userInfo.uid, userInfo.faceImgUrl, userInfo.userName, "Personal_center");
                }

                AnalyticsUtils.logEvent(getApplicationContext(), "message", null);
            } else {
                ToastUtils.showShortToast(getApplicationContext(), "Please wait, loading data...");
            }
        } else if (viewId == R.id.layout_fans) { // fans view
            UsageApiImplFun.get().report(getApplicationContext(), "event_user_profile_click", "follower");
            // The own page passes null in place of userId; other pages pass the viewed user's id.
            if (!isSelf)
                ActivityFollowList.start(this, true, userId, fansCount);
            else
                ActivityFollowList.start(this, true, null, fansCount);
        } else if (viewId == R.id.layout_following) { // following view
            UsageApiImplFun.get().report(getApplicationContext(), "event_user_profile_click", "following");
            if (!isSelf)
                ActivityFollowList.start(this, false, userId, followingCount);
            else
                ActivityFollowList.start(this, false, null, followingCount);
        } else if (viewId == R.id.iv_head) {
            if (isSelf) {
                // The own avatar comes from UserManager rather than from the loaded info, and a
                // logged-out viewer is sent to login instead.
                if (UserManager.getInstance(getApplicationContext()).getIsLogin()) {
                    if (!StringUtils.isEmpty(UserManager.getInstance(getApplicationContext()).getUserHeadUrl())) {
                        ActivityBigImage.start(this, UserManager.getInstance(getApplicationContext()).getUserHeadUrl(), "self", UserManager.getInstance(getApplicationContext()).getUserId());
                    }
                } else {
                    startActivity(new Intent(this, ActivityLogin.class));
                }
            } else {
                if (userInfo != null && !StringUtils.isEmpty(userInfo.faceImgUrl))
                    ActivityBigImage.start(this, userInfo.faceImgUrl, "other", userId);
            }
        } else if (viewId == R.id.layout_in_room) { // in room view
            if (userProfile != null && !StringUtils.isEmpty(userProfile.currentRoomId)) {
                // Generates a new room session id before entering the room named in the loaded
                // profile; nothing happens before the profile arrives.
                RoomState2.getInstance().setSessionId(CommonUtils.getOrGenerateId(null, 5));
                RoomCommandHelper.enterRoomNoOpen(getApplicationContext(), userProfile.currentRoomId, "user_center");
            }
        } else if (viewId == R.id.btn_share) { // share view
            UsageApiImplFun.get().report(getApplicationContext(), "event_user_profile_click", "share");
            // On the own page, after a login check, the share button opens the profile screen;
            // otherwise it builds and shares the user card.
            if (isSelf) {
                if (!requireLogin("user_center_share")) {
                    return;
                }
                gotoProfile();

            } else {
                shareUserCard();
            }
        } else if (viewId == R.id.btn_menu) {
            UsageApiImplFun.get().report(getApplicationContext(), "event_user_profile_click", "menu");
            // No menu on the own page, or before user info has loaded, because the menu reads
            // userInfo.isBlocked.
            if (isSelf || userInfo == null) {
                return;
            }
            showMoreMenu(this);
        } else if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.btn_edit_background){
            Intent intent = new Intent(this, ActivityUserPageReplaceBg.class);
            Bundle bundle = new Bundle();
            // Passes the current background list to the editor. Updated lists come back through
            // the event bus into onBackgroundsUpdated.
            bundle.putParcelableArrayList("datas", backgroundList);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public static void startUserPageForTab(Activity activity, String source, String traceId, String userId, String headUrl) {
        // Fixes the tab index at "0" and forwards the rest unchanged.
        startUserPage(activity, source, traceId, userId, headUrl, "0");
    }

    public static void startUserPageWithHead(Activity activity, String source, String userId, String headUrl) {
        // Uses an empty trace id and tab index "0".
        startUserPage(activity, source, "", userId, headUrl, "0");
    }

    private void gotoProfile() {
        Intent intent = new Intent(this, ActivityProfile.class);
        // Always opens the viewer's own profile, with the current user's id and info from
        // UserManager, whichever page it is called from.
        intent.putExtra("userId", GeneralPreference.getUserId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", UserManager.getInstance(this).getCurrentUserInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showUserDetailDialog() {
        // The dialog is shown first and its fields are filled afterwards. Level and roles stay at
        // their layout defaults until the profile has loaded, and the avatar until info has
        // loaded.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_user_detail, null);
        Dialog dialog = MainUtils.createCenteredDialog(this, contentView, 286, 0);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_user_detail_dialog);
        dialog.show();

        ImageView ivUserHead = contentView.findViewById(R.id.iv_detail_head);
        TextView tvLevel = contentView.findViewById(R.id.tv_value_level);
        TextView tvRole = contentView.findViewById(R.id.tv_roles);

        if(userProfile != null) {
            tvLevel.setText("User value level: " + userProfile.rechargeLevel);
            tvRole.setText("Roles: " + userProfile.role);
        }

        if(userInfo != null) {
            ImageLoadUtils.loadImageWithPlaceholder(getApplicationContext(), userInfo.faceImgUrl,
                    ResourceIds.ic_default_head, ivUserHead);
        }
    }

    private void shareToWhatsapp(){
        // Sends shareText as both text arguments, together with the saved card image, in builder
        // mode 3, and passes a fixed package name to shareIntent.
        shareIntent(new ShareIntentBuilder(this, shareText.toString(), shareText.toString(),
            new File(shareImagePath)).createIntent(3), "com.whatsapp");
    }

    private void shareUserCard() {
        // The loading dialog stays up until the card bitmap has been rendered and saved in the
        // delayed runnable below.
        showLoading();
        String headUrl;
        String userName;
        long funId;
        // The own page takes the name, avatar and funid from UserManager; other pages take them
        // from the loaded info.
        if (isSelf) {
            UserManager userManager = UserManager.getInstance(getApplicationContext());
            headUrl = userManager.getUserHeadUrl();
            userName = userManager.getUserNickname();
            funId = userManager.getFunId();
        } else {
            if (userInfo == null) {
                return;
            }
            userName = userInfo.userName;
            headUrl = userInfo.faceImgUrl;
            funId = userInfo.funid;
        }
        final View shareView = getLayoutInflater().inflate(R.layout.layout_share_user, null);

        final ImageView imgHead = shareView.findViewById(R.id.iv_head);

        TextView tvName = shareView.findViewById(R.id.tv_user_name);
        tvName.setText(userName);

        TextView tvFollowers = shareView.findViewById(R.id.tv_followers);
        tvFollowers.setText(fansCount + " " + getString(StringResources.followers_label));

        TextView tvFunID = shareView.findViewById(R.id.tv_fun_id);
        tvFunID.setText("ID: " + funId);

        // A placeholder icon is set first, so the card still has an image if the avatar load is
        // slow.
        imgHead.setImageResource(IconRes.badgeIconRes);
        ImageLoadUtils.loadCircleImageWithCallback(getApplicationContext(), imgHead, headUrl, new ImageLoadUtils.LoadCallback() {
            @Override
            public void onComplete() {
                if (isFinishing())
                    return;
                // The card is rendered only after the avatar load completes, then waits another
                // 500 ms on the UI thread. Finishing is checked both before and after the delay.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        // UNSPECIFIED specs let the off-screen view take its own wrap size. Laying
                        // it out at the origin gives it real bounds, so the drawing cache can
                        // produce a bitmap.
                        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        shareView.measure(w, h);
                        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
                        shareView.buildDrawingCache();
                        Bitmap bitmap = shareView.getDrawingCache();

                        hideLoading();

                        String cachePath = StoragePaths.resolvePath(".cache");
                        // The file name is appended directly to the resolved path, so that path
                        // has to end with a separator.
                        shareImagePath = cachePath + "share_user_info.jpg";
                        // Saved at quality 70 before sharing, so the share intent can point at a
                        // finished file.
                        BitmapUtils.saveBitmap(bitmap, shareImagePath, 70);

                        shareUserInfo();
                    }
                }, 500);
            }
        });
    }

    private void shareUserInfo() {
        shareText.delete(0, shareText.length());
        final String shareTextBody = getString(StringResources.app_share_text);
        shareText.append(shareTextBody);
        // A logged-out viewer gets a fixed link appended at once. A logged-in viewer gets a
        // per-user deep link, and sharing waits for it to resolve.
        if (!UserManager.getInstance(getApplicationContext()).getIsLogin()) {
            shareText.append("\n *");
            shareText.append("https://goo.gl/UDxs7u");
            shareText.append("*");
            shareToWhatsapp();
        } else {
            String userId = isSelf ? UserManager.getInstance(getApplicationContext()).getUserId() : userInfo.uid;
            // The callback reads the resolved link from DeepLinkHelper.uri, so the share is sent
            // only from inside that callback.
            DeepLinkHelper.openShareUrl("https://www.voicechat.example/video/userInfo?userId=" + userId, -1, 5, () -> {
                shareText.append("\n *");
                shareText.append(DeepLinkHelper.uri.toString());
                shareText.append("*");
                shareToWhatsapp();
            });
        }
    }

    private void shareIntent(Intent intent, final String stringPackage) {

        // Counts shares in preferences. Example: a stored 3 becomes 4, while a negative stored
        // value is never increased.
        int shareNum = SharedPrefs.getShareNum(getApplicationContext(), 0);
        if (shareNum >= 0)
            SharedPrefs.setShareNum(getApplicationContext(), shareNum + 1);
        try {
            // With a package name, a skip_preview extra is added and the intent is sent straight
            // to the fixed package, showing a toast if it fails. Without one, a system chooser
            // opens instead.
            if (stringPackage != null) {
                try {
                    intent.putExtra("skip_preview", true);
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    AppUtils.LogUtils2.log("=======share user e = " + e.toString());
                    if (!isFinishing()) {
                        ToastUtils.showLongToast(this, StringResources.share_failed_app_not_installed);
                    }
                }
            } else {
                try {
                    startActivity(Intent.createChooser(intent, getString(StringResources.share_to_friend)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppUtils.LogUtils2.log("ControllerShare doShare met an exception e:" + e);
            ToastUtils.showLongToast(getApplicationContext(), StringResources.share_failed_try_again);
        }
    }

    private void loadUserCount() {
        // The own page sends an empty id, other pages send the viewed user's id.
        String userId = isSelf ? "" : this.userId;
        addDisposable(UserApi.getUserCountInfo(userId).subscribe(this::onCountsLoaded, error -> {
            error.printStackTrace();
        }));
    }

    private void onCountsLoaded(Gson_Result obj) {
        if (obj.isOk() && obj.data != null) {
            ResultGetUserCountInfo data = (ResultGetUserCountInfo) obj.data;
            // Stores fans and following for the follow list and the follow callbacks; the visitor
            // count is only displayed, not kept.
            fansCount = data.fansCount;
            followingCount = data.followingCount;
            TextView tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
            tvFansCount.setText(FormatUtils.abbreviateCount(data.fansCount));
            TextView tvFollowingCount = (TextView) findViewById(R.id.tv_following_count);
            tvFollowingCount.setText(FormatUtils.abbreviateCount(data.followingCount));
            TextView tvVisitorCount = (TextView) findViewById(R.id.tv_visitor_count);
            tvVisitorCount.setText(FormatUtils.abbreviateCount(data.visitorUserCount));
        }
    }

    private void subscribeBlockUpdate(String userId, String op) {
        // The op value comes from showMoreMenu: "2" when userInfo.isBlocked is set, otherwise "1".
        addDisposable(UserApi.getBlockUpdate(userId, op).subscribe(this::onBlockUpdated, error -> {
            error.printStackTrace();
        }));
    }

    private void requestFollowStatus() {
        addDisposable(UserApi.getHasFollow(userId).subscribe(this::onFollowChecked, error -> {
            error.printStackTrace();
        }));
    }

    private void onFollowChecked(Gson_Result obj) {
        // Ignored on the own page. data is cast to Boolean, so an ok response must carry a
        // non-null boolean.
        if (obj.isOk() && !isSelf) {
            if ((Boolean) obj.data) {
                following = true;
                // Style 1 shows the followed look and 2 the follow look; see updateFollowButton.
                updateFollowButton(1);
            } else {
                following = false;
                updateFollowButton(2);
            }
        }
    }

    private void onBlockUpdated(Gson_Result obj) {
        // Acts only when the response data is exactly the string "true". It then shows a toast,
        // marks the user as not received in chat, and hides the menu.
        if (obj != null && !isSelf && !StringUtils.isEmpty((String) obj.data) && ((String) obj.data).equals("true")) {
            String showText = getString(StringResources.block_now);
            ToastUtils.showShortToast(this, showText);
            ChatUtils.getInstance().updateReceiveMap(userId, false);
            findViewById(R.id.btn_menu).setVisibility(View.GONE);
        }
    }

    private void updateGenderAndAge(int sex, long birthday) {
        TextView tvAge = findViewById(R.id.tv_age);
        // Sex 1 uses the male icon and background, 2 the female ones, and any other value hides
        // the badge, though its text is still set below.
        if (sex == 1) {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_male, 0, 0, 0);
            tvAge.setBackgroundResource(ResourceIds.bg_male);
        } else if (sex == 2) {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.ic_female, 0, 0, 0);
            tvAge.setBackgroundResource(ResourceIds.bg_female);
        } else {
            tvAge.setVisibility(View.GONE);
        }
        if (birthday > 0) {
            // Whole days since birth, divided by 365, plus 1. Example: 10,950 days gives 30, so 31
            // is shown. When birthday is 0 or less, the text is left untouched.
            long age = (System.currentTimeMillis() - birthday) / (24 * 60 * 60 * 1000) / 365 + 1;
            tvAge.setText(String.valueOf(age));
            tvAge.setPaddingRelative(ScreenMetrics.dpToPx(this, 2), 0, ScreenMetrics.dpToPx(this, 4), 0);
        }
    }

    private void showBlockConfirm() {
        DialogInterface.OnClickListener listener;
        listener = (dialog, which) -> onLeaveDialogClick(dialog, which);
        // Cannot be cancelled, so the positive button, whose text is kept out of all caps, is the
        // only way out and closes the page.
        new AlertDialog.Builder(this)
                .setMessage(StringResources.you_have_been_blocked)
                .setCancelable(false)
                .setPositiveButton(getString(StringResources.ok), listener)
                .show().getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    private void onLeaveDialogClick(DialogInterface dialog, int mWhich) {
        // Only the positive button dismisses the dialog and finishes the activity.
        if (mWhich == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            finish();
        }
    }

    private void updateFollowButton(int join) {
        TextView tvMeetButton = (TextView) findViewById(R.id.tv_follow);
        FrameLayout lytMeetContainer = (FrameLayout) findViewById(R.id.layout_follow);
        // 1 gives the grey followed style with no icon; any other value gives the white follow
        // style with the follow icon.
        if (join == 1) {
            tvMeetButton.setText(getString(StringResources.followed));
            tvMeetButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            tvMeetButton.setTextColor(Color.parseColor("#999999"));
            lytMeetContainer.setBackgroundResource(ResourceIds.bg_followed);
        } else {
            tvMeetButton.setText(getString(StringResources.follow));
            tvMeetButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.ic_follow, 0, 0, 0);
            tvMeetButton.setTextColor(Color.parseColor("#ffffff"));
            lytMeetContainer.setBackgroundResource(ResourceIds.bg_follow);
        }
    }

    private void loadBlockCheck(String userId) {
        addDisposable(UserApi.getBlockCheck(userId).subscribe(this::onBlockCheck, error -> {
            error.printStackTrace();
        }));
    }

    private void onBlockCheck(Gson_Result obj) {
        // The menu button is shown only when the check returns exactly "false"; otherwise it keeps
        // its layout visibility.
        if (obj != null && !isSelf && !StringUtils.isEmpty((String) obj.data) && ((String) obj.data).equals("false")) {
            findViewById(R.id.btn_menu).setVisibility(View.VISIBLE);
        }
   }

    private void loadUserProfile(String token, String funId) {
        // The token is null for other users' pages; refreshProfile passes the viewer's token for
        // the own page.
        addDisposable(BillingApiImpl.getUserProfile(token, funId).subscribe(this::onProfileLoaded, error -> {
            error.printStackTrace();
        }));

    }

    private void onProfileLoaded(com.prilelor.livevoice.model.bean.Gson_Result obj) {
        // The finishing check comes first, because late responses may arrive after the user has
        // left.
        if (isFinishing())
            return;
        if (obj == null || obj.data == null || funId == null) {
            return;
        }
        ItemUserProfile data = (ItemUserProfile) obj.data;
        // Accepts the profile when funId matches either its uid or its funid, which drops
        // responses meant for an earlier user.
        if (!funId.equals(data.uid) && !funId.equals(String.valueOf(data.funid))) {
            return;
        }

        userProfile = data;
        if(userProfile.newSvip != null) {
            // The svip level is written into the shared UserManager singleton even when viewing
            // another user's page.
            UserManager.getInstance(getApplicationContext()).mSuperVipLevel = data.newSvip.newSvipLevel;
        }
        // On the own page, a non-empty avatar also updates the stored head URL, so other screens
        // pick up the new avatar.
        if (!StringUtils.isEmpty(userProfile.avatar) && isSelf) {
            ImageView imgHead = (ImageView) findViewById(R.id.iv_head);
            UserManager.getInstance(getApplicationContext()).setUserHeadUrl(userProfile.avatar);
            ImageLoadUtils.loadCroppedImage(this, userProfile.avatar, imgHead);
        }

        // Repeats the charm rule from bindUserInfo with profile values, overriding what
        // bindUserInfo showed.
        CharmItemView viewCharm = findViewById(R.id.charm_item_view);
        if (userProfile.funid > 0 || userProfile.charmId > 0
                || (userProfile.newSvip != null && !TextUtils.isEmpty(userProfile.newSvip.svipCharmId))) {
            viewCharm.setVisibility(View.VISIBLE);
            String funDesc = String.format(Locale.US, getString(StringResources.fmt_user_page_fun_desc), "" + userProfile.funid);
            viewCharm.bindValues(funDesc, "" + userProfile.funid, userProfile.charmId,
                    (userProfile.newSvip != null) ? userProfile.newSvip.svipCharmId : "");
        } else {
            viewCharm.setVisibility(View.GONE);
        }

        final SVGAImageView myRelationIcon = (SVGAImageView) findViewById(R.id.svga_relation_icon);
        final View relationCardContainer = findViewById(R.id.layout_relation_card);
        // A positive seller value shows the seller tag image from its URL; otherwise it is hidden.
        if(userProfile.diamondSeller > 0) {
            ImageView ivSeller = findViewById(R.id.iv_seller);
            ImageLoader.loadUrlKeyed(this, userProfile.sellerTag, ivSeller);
            ivSeller.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_seller).setVisibility(View.GONE);
        }
        if (userProfile.hasRelation) {
            myRelationIcon.setVisibility(View.VISIBLE);
            // endsWith is called on relationIcon, so a profile with hasRelation set must carry a
            // non-null icon URL. The .svga suffix picks the animated loader, anything else the
            // image loader.
            if (userProfile.relationIcon.endsWith(".svga")) {
                SvgaLoader.loadSvgaFromUrl(this, userProfile.relationIcon, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFinished(SVGAVideoEntity svga, SVGADynamicEntity svgaDynamicEntity) {
                        myRelationIcon.setImageDrawable(new SVGADrawable(svga, svgaDynamicEntity));
                        myRelationIcon.startAnimation();
                    }

                    @Override
                    public void loadFailed() {

                    }
                });
            } else {
                ImageLoader.loadUrlKeyed(this, userProfile.relationIcon, myRelationIcon);
            }

            relationCardContainer.setVisibility(View.VISIBLE);
            ImageView imgRelationAvatar = (ImageView) findViewById(R.id.iv_relation_avatar);
            ImageLoader.loadUrlKeyed(this, userProfile.relationAvatar, imgRelationAvatar);
            final SVGAImageView imgRelationWear = (SVGAImageView) findViewById(R.id.svga_relation_frame);
            // An SVGA frame is shown only after loading, with dynamic images applied from
            // relationFrameProperties when present; other URLs go to the static frame view.
            if (CommonUtils.isSvgaUrl(userProfile.relationWearFrameUrl)) {
                SvgaLoader.loadSvgaFromUrl(getApplicationContext(), userProfile.relationWearFrameUrl, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFinished(SVGAVideoEntity svga, SVGADynamicEntity svgaDynamicEntity) {
                        if(userProfile.relationFrameProperties != null && userProfile.relationFrameProperties.size() > 0) {
                            SvgaLoader.Companion.applyDynamicImages(ActivityUserPage.this, svgaDynamicEntity,
                                    userProfile.relationFrameProperties, 0);
                        }
                        imgRelationWear.setVisibility(View.VISIBLE);
                        imgRelationWear.setImageDrawable(new SVGADrawable(svga, svgaDynamicEntity));
                        imgRelationWear.startAnimation();
                    }

                    @Override
                    public void loadFailed() {
                    }
                });
            } else {
                ImageView imgRelationWearImage = findViewById(R.id.iv_relation_frame);
                ImageLoader.loadUrlKeyed(this, userProfile.relationWearFrameUrl, imgRelationWearImage);
            }
            // The relation card opens the related user's page, with that user's avatar as the head
            // URL.
            relationCardContainer.setOnClickListener(this::onCpCardClick);
        } else {
            myRelationIcon.setVisibility(View.GONE);
            relationCardContainer.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(userProfile.currentRoomId)) {
            findViewById(R.id.layout_in_room).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_in_room).setVisibility(View.GONE);
        }

        if(userProfile.bd) {
            findViewById(R.id.iv_bd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_bd).setVisibility(View.GONE);
        }

        // The header grows to 435 dp when badges exist, otherwise 360 dp. requestLayout then
        // applies the changed height.
        if(userProfile != null && userProfile.userBadges != null && userProfile.userBadges.size() > 0) {
            findViewById(R.id.layout_header).getLayoutParams().height = ScreenMetrics.dpToPx(this, 435);
        } else {
            findViewById(R.id.layout_header).getLayoutParams().height = ScreenMetrics.dpToPx(this, 360);
            findViewById(R.id.layout_header).setOnClickListener(null);
        }
        findViewById(R.id.layout_header).requestLayout();
        int badgeCount = userProfile.userBadges != null ? userProfile.userBadges.size() : 0;
        findViewById(R.id.layout_badges).setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
        RecyclerView badgeListView = findViewById(R.id.rv_badges);
        // The adapter is rebuilt only when badges exist. With none, the old adapter stays, but its
        // container is hidden above.
        if(userProfile.userBadges != null && userProfile.userBadges.size() > 0) {
            badgeListView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityUserPage.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            badgeListView.setLayoutManager(linearLayoutManager);
            HonorBadgeAdapter badgeAdapter = new HonorBadgeAdapter();
            badgeAdapter.setNtBadges(userProfile.userBadges, 50);
            // swapAdapter with true discards the old view holders rather than recycling them into
            // the new adapter.
            badgeListView.swapAdapter(badgeAdapter, true);
        }
        //mark svip
        ImageView userPageVipIcon = findViewById(R.id.iv_svip);
        if(userProfile.newSvip != null && userProfile.newSvip.newSvipLevel > 0) {
            userPageVipIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(this, userProfile.newSvip.newSvipTag, userPageVipIcon);
        } else {
            userPageVipIcon.setVisibility(View.GONE);
        }
        LevelItemView levelItemView = findViewById(R.id.level_item_view);
        levelItemView.setVisibility(View.VISIBLE);
        levelItemView.setLevel(userProfile.level);

        final NenoRobotoMediumTextView textUserName = (NenoRobotoMediumTextView) findViewById(R.id.tv_user_name);
        if(isSelf) {
            // On the own page, a server request id that differs from the last stored one is
            // reported. Both ids and the funid go in a JSON map.
            if(userProfile.requestId != null && !userProfile.requestId.equals(GeneralPreference.getLastRequestId())) {
                Map<String, String> extraDetails = new HashMap<String, String>();
                extraDetails.put("client_requestId", GeneralPreference.getClientRequestId());
                extraDetails.put("server_requestId", userProfile.requestId);
                extraDetails.put("error_id", "" + userProfile.funid);
                Gson gson = new Gson();
                UsageApiImpl.get().report(this, "DissMyProfile", gson.toJson(extraDetails));
            }
        }
        TextViewUtils.setCustomText(textUserName, userProfile.name);
        // The text color follows vipLevel, and the svip name style then layers on top.
        textUserName.setTextColor(CommonUtils.getTierColor(userProfile.vipLevel));
        if(userProfile.newSvip != null && userProfile.newSvip.newSvipLevel > 0) {
            // Name style 2 uses a drawable, 1 gold text, and any other value, or no svip, uses
            // normal text.
            if(userProfile.newSvip.colorNameType == 2){
                textUserName.setNeedDrawable(true);
            } else {
                textUserName.setNeedDrawable(false);
                if(userProfile.newSvip.colorNameType == 1){
                    textUserName.setDrawGoldText();
                } else {
                    textUserName.setNormalText();
                }
            }
        } else {
            textUserName.setNormalText();
        }

        final SVGAImageView imgWearFrame = (SVGAImageView) findViewById(R.id.svga_wear_frame);
        // An SVGA URL loads an animated frame, with frameProperties applied. Otherwise a non-empty
        // wearFrameUrl goes to the static frame view, and with neither nothing changes.
        if (CommonUtils.isSvgaUrl(userProfile.wearFrameSvgaUrl)) {
            SvgaLoader.loadSvgaFromUrl(getApplicationContext(), userProfile.wearFrameSvgaUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFinished(SVGAVideoEntity svga, SVGADynamicEntity svgaDynamicEntity) {
                    if(userProfile.frameProperties != null && userProfile.frameProperties.size() > 0) {
                        SvgaLoader.Companion.applyDynamicImages(ActivityUserPage.this, svgaDynamicEntity,
                                userProfile.frameProperties, 0);
                    }
                    imgWearFrame.setVisibility(View.VISIBLE);
                    imgWearFrame.setImageDrawable(new SVGADrawable(svga, svgaDynamicEntity));
                    imgWearFrame.startAnimation();
                }

                @Override
                public void loadFailed() {

                }
            });
        } else if (!StringUtils.isEmpty(userProfile.wearFrameUrl)) {
            ImageView imgWearFrameImg = findViewById(R.id.iv_wear_frame);
            ImageLoader.loadUrlKeyed(this, userProfile.wearFrameUrl, imgWearFrameImg);
        }

        ImageView ivCountryTag = findViewById(R.id.iv_country);
        if(userProfile != null && !StringUtils.isEmpty(userProfile.countryUrl)) {
            ivCountryTag.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(this, userProfile.countryUrl, ivCountryTag);
        } else {
            ivCountryTag.setVisibility(View.GONE);
        }

        ImageView ivAnniTitle = findViewById(R.id.iv_anniversary_title);
        if(!TextUtils.isEmpty(data.anniversaryTitleTag)) {
            ImageLoader.loadUrlKeyed(this, data.anniversaryTitleTag, ivAnniTitle);
            ivAnniTitle.setVisibility(View.VISIBLE);
        } else {
            ivAnniTitle.setVisibility(View.GONE);
        }

        AnimView personalPageBorderAnimView = findViewById(R.id.anim_page_border);
        ImageView personalPageBorderImgView = findViewById(R.id.iv_page_border);
        if(!TextUtils.isEmpty(data.personalPageBorderUrl)){
            // A web link plays in the AnimView, looping up to Integer.MAX_VALUE times once the
            // media file is cached; any other value is loaded as a static image.
            if(UrlRouter.isWebLink(data.personalPageBorderUrl)) {
                personalPageBorderAnimView.setVisibility(View.VISIBLE);
                personalPageBorderAnimView.setLoop(Integer.MAX_VALUE);
                personalPageBorderAnimView.setScaleType(ScaleType.FIT_TOP);
                MediaFileCache.Companion.load(this, data.personalPageBorderUrl, new MediaFileCache.LoadListener() {
                    @Override
                    public void loadSuccess(File mediaFile) {
                        personalPageBorderAnimView.startPlay(mediaFile);
                    }

                    @Override
                    public void loadFailed(String message) {

                    }
                });
            } else {
                personalPageBorderImgView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlKeyed(this, data.personalPageBorderUrl, personalPageBorderImgView);
            }
        } else {
            personalPageBorderImgView.setVisibility(View.GONE);
            personalPageBorderAnimView.setVisibility(View.GONE);
        }

    }

    private void onCpCardClick(View view) {
        // Requires a loaded profile; this listener is attached only inside onProfileLoaded, after
        // userProfile is set.
        startUserPageWithHead(this, "CpCard", userProfile.relationUid, userProfile.relationAvatar);
    }

    public void refreshProfile() {
        // Does nothing until the first profile has loaded, so the first load always comes through
        // onUserInfoLoaded. Later calls reload the profile and the follow status.
        if(userProfile != null) {
            if (isSelf) {
                // The own page sends the viewer's token and stored funid; other pages send no
                // token and the loaded funid.
                loadUserProfile(UserManager.getInstance(getApplicationContext()).getToken(), String.valueOf(UserManager.getInstance(getApplicationContext()).getFunId()));
            } else if(userInfo != null) {
                loadUserProfile(null, String.valueOf(userInfo.funid));
            }
            checkFollowStatus();
        }
    }

    private void showMoreMenu(final Activity activity) {
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_more, null);
        final com.prilelor.livevoice.utils.DialogHelper dialog = new com.prilelor.livevoice.utils.DialogHelper();
        // Listeners are attached to the report, cancel and block items; each handled click then
        // dismisses this sheet.
        dialog.showDialogWithHeight(activity, contentView, 0, true, null);
        TextView tvBlock = (TextView) contentView.findViewById(R.id.tv_block);

        View.OnClickListener clickListener = v -> {
            int viewId = v.getId();
            if(viewId == R.id.tv_user_detail) {
                showUserDetailDialog();
            } else if (viewId == R.id.tv_report) { // report
                ActivityReport.start(activity, "user", String.valueOf(userId), "hapiProfile");
            } else if (viewId == R.id.tv_block) { // block/unblock
                UsageApiImplFun.get().report(ActivityUserPage.this, "event_block_pop_display", "");
                String string_title = getString(StringResources.notice);
                String message = getString(StringResources.are_you_sure);
                String ok = getString(StringResources.block_title);
                String cancel = getString(StringResources.cancel);
                DialogInterface.OnClickListener listener;
                // Show confirm dialog
                listener = (dialog1, which) -> {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        UsageApiImplFun.get().report(ActivityUserPage.this, "event_block_pop_click", "Cancel");
                    } else if (which == DialogInterface.BUTTON_POSITIVE) { // ok button
                        // Sends op "2" when userInfo.isBlocked is set, otherwise op "1".
                        subscribeBlockUpdate(userId, userInfo.isBlocked ? "2" : "1");

                        try {
                            UsageApiImplFun.get().report(ActivityUserPage.this, "event_block_pop_click", "Block");
                            UsageApiImplFun.get().report(ActivityUserPage.this, "event_block_who", "From:" + GeneralPreference.getUserId() + " To:" + userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    dialog1.dismiss();
                };

                com.pelvefen.masti.ui.view.DialogHelper.showTitledMessageDialog(ActivityUserPage.this, string_title, message, ok, cancel,
                        listener, false);
            } else if(viewId == R.id.tv_admin_block){
                ActivityReport.start(activity, "adminBlockAccountInLive", userId, "");
            } else if(viewId == R.id.tv_admin_reset_nickname){
                ActivityReport.start(activity, "adminResetNickname", userId, "");
            } else if(viewId == R.id.tv_admin_reset_bio){
                ActivityReport.start(activity, "adminResetBio", userId, "");
            } else if(viewId == R.id.tv_admin_reset_avatar){
                ActivityReport.start(activity, "adminResetAvatar", userId, "");
            }

            dialog.dismiss();
        };
        contentView.findViewById(R.id.tv_report).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        tvBlock.setOnClickListener(clickListener);
        // The label follows userInfo.isBlocked: unblock when set, block otherwise.
        if (userInfo.isBlocked) {
            tvBlock.setText(StringResources.unblock);
        } else {
            tvBlock.setText(StringResources.block_title);
        }
    }

    /**
     * Built once per activity, so the same instance can be removed from the handler.
     */
    private Runnable bannerRunnable = () -> advanceBanner();

    private void advanceBanner() {
        // Moves one page forward. Example: from 9999 the next value 10000 wraps to 5000.
        int position = bannerPager.getCurrentItem()+1;
        if(position == 10000) {
            position = 5000;
        }
        bannerPager.setCurrentItem(position);
    }

    private void onBackgroundsUpdated(List items) {
        // Replaces the list contents in place and tells the adapter. The auto-advance timer is not
        // restarted here.
        backgroundList.clear();
        backgroundList.addAll(items);
        if(bannerAdapter != null) {
            bannerAdapter.setBackgrounds(backgroundList);
        }
        // The indicator is refreshed only after initBanner has created the pager and adapter;
        // earlier events just update the list.
        if(bannerPager != null && bannerAdapter != null) {
            if(bannerAdapter.getRealCount() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(bannerPager, bannerAdapter.getRealCount());
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Measures how much of the app bar is still visible. Example: range 400, offset -380 and
        // 50 dp equal to 150 px give 20, so the title shows with alpha (150-20)/150, about 0.87.
        int totalScrollRange = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
        int maxValue = ScreenMetrics.dpToPx(getApplicationContext(), 50);
        if (totalScrollRange < maxValue && userInfo != null) {
            titleView.setText(userInfo.userName);
            titleView.setAlpha((maxValue - (float)totalScrollRange) / maxValue);
        } else {
            titleView.setText("");
        }
    }

    private void showLoading() {
        // The dialog is created on first use and reused later; a reused dialog is shown again only
        // when hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showLoadingDialog(this,
                    getResources().getString(StringResources.loading_title), false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Safe to call when nothing was shown: a null or hidden dialog is left alone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, when isSelf is known, so the margins are corrected.
        // refreshProfile does nothing until a profile exists.
        updateContentUI();
        refreshProfile();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending banner advance so it cannot fire after the views are gone.
        handler.removeCallbacksAndMessages(null);
        if(appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    public void updateContentUI() {
        // Skipped while finishing, since no layout change is needed then.
        if(isFinishing()) {
            return;
        }
        View llUpBlock = findViewById(R.id.layout_top_block);
        View rlBottomBlock = findViewById(R.id.layout_bottom_block);

        // Without a navigation bar both blocks get zero margins. With one, only the own page's top
        // block or the other page's bottom block is raised by the bar height.
        if (!SystemBarUtils.hasNavigationBar(this)) {
            ((RelativeLayout.LayoutParams)llUpBlock.getLayoutParams()).setMargins(0,0,0,0);
            ((RelativeLayout.LayoutParams)rlBottomBlock.getLayoutParams()).setMargins(0,0,0,0);
        } else {

            int navigationBarHeight = (int) SystemBarUtils.getNavigationBarHeight(this);
            if(isSelf) {
                ((RelativeLayout.LayoutParams) llUpBlock.getLayoutParams()).setMargins(0, 0, 0, navigationBarHeight);
            }else {
                ((RelativeLayout.LayoutParams) rlBottomBlock.getLayoutParams()).setMargins(0, 0, 0, navigationBarHeight);
            }
        }
    }

    private boolean requireLogin(String traceId) {
        UserManager userManager = UserManager.getInstance(getApplicationContext());
        // A logged-out viewer is sent to login with the trace id as "from", and false tells the
        // caller to stop.
        if(!userManager.getIsLogin()) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from", traceId);
            startActivity(intent);
            return false;
        }
        return true;
    }

    private class UserPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        String faceImgUrl;

        public UserPagerAdapter(FragmentManager fragmentManager, String faceImgUrl) {
            super(fragmentManager);
            this.faceImgUrl = faceImgUrl;
        }

        @Override
        public Fragment getItem(int position) {
            // The page fragment reads funId and userId from the activity when it is created, not
            // when the adapter is built.
            return UserProfileFragment.newInstance(funId, userId, faceImgUrl);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count both come from tabTitles, so the pager always has exactly as many
            // pages as tabs.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Extra keys shared by startUserPage and initPage; the user id itself uses the plain key
     * "userId".
     */
    public static final String EXTRA_TAB_INDEX = "extra_tab_index";
    public static final String EXTRA_USER_PAGE_FROM = "extra_user_page_from";
    public static final String EXTRA_USER_PAGE_HEAD_URL = "extra_user_page_head_url";


}
