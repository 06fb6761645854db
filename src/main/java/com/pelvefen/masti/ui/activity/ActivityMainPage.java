/*
 * Hosts the app's four-tab home screen: a CustomViewPager whose MainPagerAdapter builds the live,
 * game, message and profile fragments on demand and caches them in a SparseArray keyed by pager
 * position, while the page-change listener keeps the bottom CheckBoxes, background skin and usage
 * reports in step. onCreate runs init (login state, settings, reports, idle work) before inflating
 * the layout, then routes the launch intent's target extra, push parameters or scheme URI to a tab
 * or another screen. The Api observer and the EventBus handler react to login results and room
 * messages by switching tabs and refreshing the cached fragments. onResume drains pending deep
 * links and fetches splash ads and the skin schema again. Many public static fields carry state
 * between this screen and others.
 */
package com.pelvefen.masti.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.db.FollowingTable;
import com.pelvefen.masti.model.gson.Gson_JsonData;
import com.pelvefen.masti.model.item.ItemCommonSettings;
import com.pelvefen.masti.model.item.ItemShareReportInstall;
import com.pelvefen.masti.model.item.entity.AppUpdate;
import com.pelvefen.masti.model.item.entity.ItemContacts;
import com.pelvefen.masti.model.item.entity.ResultActiveSwitch;
import com.pelvefen.masti.model.item.entity.ResultActivityInvitedCheck;
import com.pelvefen.masti.model.item.entity.ResultCanCheckIn;
import com.pelvefen.masti.model.item.entity.ResultGetEnterAppParams;
import com.pelvefen.masti.model.jpush.JPushUtil;
import com.pelvefen.masti.model.jpush.MyFirebaseMessagingService;
import com.pelvefen.masti.model.retrofit.CommentApi;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.pelvefen.masti.model.retrofit.LoginApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.model.retrofit.percent.PercentApiImpl;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.fragment.MessageTabFragment;
import com.pelvefen.masti.ui.view.CustomViewPager;
import com.pelvefen.masti.ui.view.DialogHelper;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.ImLoginUtils;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.SessionCache;
import com.pelvefen.masti.util.XorCipher;
import com.pelvefen.masti.util.tools.RecallNotifier;
import com.prilelor.base.AppBase;
import com.prilelor.base.model.IModuleItem;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemSplash;
import com.prilelor.livevoice.model.bean.ResultDeepLink;
import com.prilelor.livevoice.model.bean.ResultLiveFollow;
import com.prilelor.livevoice.model.bean.ResultSplashInfo;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.common.DailyTaskApiImpl;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.model.theme.MainPageSchema;
import com.prilelor.livevoice.model.theme.SchemaIcon;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtUserInvite;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.ShareHelper;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;
import com.prilelor.livevoice.ui.fragment.gametab.FragmentGameTab;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.GiftHolder;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.gift.action.RouterState;
import action.TargetLauncher;
import app.analytics.AnalyticsUtils;
import app.animation.AnimListenerAdapter;
import app.animation.MediaFileCache;
import app.engine.TaskEngine;
import events.EventBus;
import events.EventHandler;
import app.floatview.FloatViewManager;
import game.invite.top.GameInviteTopDialog;
import app.main.MainUtils;
import app.event.model.RoomMessage;
import moment.types.MomentTypes;
import live.notice.NoticeDispatcher;
import res.MsgId;
import app.resources2.ResourceIds;
import router.ActionRouter;
import app.storage.StoragePaths;
import app.update.AppUpdateManager;
import app.h5.WebViewPool;

/**
 * 主页
 */
public class ActivityMainPage extends BaseFragmentActivity implements View.OnClickListener, IModuleItem.ItemObserver, EventHandler {

    /**
     * Tab indices equal the pager positions built in MainPagerAdapter.getItem; TAB_LIVE has no
     * initializer and so takes the int default of 0. They are non-final statics, so reassigning
     * one changes which page every selectTab call and fragment lookup reaches.
     */
    public static int TAB_LIVE;
    public static int TAB_GAME = 1;
    /**
     * No pager position is -1, so fragments.get(TAB_NONE) finds nothing; it marks "no tab" only.
     */
    public static int TAB_NONE = -1;
    public static int TAB_NEWS = 2;
    public static int TAB_PROFILE = 3;
    /**
     * Filled by MainPagerAdapter.getItem with the fragment it creates for each position; the rest
     * of the class reads it to call tab-specific methods and gets null for a page the pager has
     * not asked for yet, which is why every lookup is null-checked. The array is raw, so each read
     * casts to Fragment and then to the tab's own class.
     */
    private SparseArray fragments = new SparseArray();
    private RelativeLayout newsTabLayout;
    private View badgeView;
    private LottieAnimationView liveIcon;
    private LottieAnimationView gameIcon;
    private LottieAnimationView messageIcon;
    private LottieAnimationView meIcon;
    private ImageView skinImageView;
    private AnimView liveSkinAnimView;
    private AnimView skinAnimView;
    private TextView badgeText;
    private CheckBox liveCheck, gameCheck, messageCheck, meCheck;
    private CustomViewPager viewPager;
    /**
     * Written only in onPageSelected; showInvitedInvite and event type 91 treat currentTab <= 1 as
     * "the live or game page is showing".
     */
    private int currentTab;
    /**
     * True from onPause until the next onResume; invites are stored instead of shown while it is
     * set.
     */
    private boolean isPaused;
    /**
     * Counts the delayed retries in showPopRechargeOnLive and is never reset, so across the whole
     * life of this activity at most 20 retries are posted.
     */
    private int popRechargeRetryCount;
    /**
     * Read once in onResume, sent to getDeepLinkAction and set back to null; the reply is acted on
     * only if it arrives within 1000 ms.
     */
    public static String pendingDeepLinkUrl;// 保存要处理的deep link地址
    /**
     * Checked before pendingDeepLinkUrl in onResume, and onPause sets it to null, so only an
     * action stored while this screen is in the background reaches the next onResume.
     */
    public static String pendingDeepLinkAction;// 保存要处理的deep link 路由地址

    /**
     * Registered in initLoginState and removed in onDestroy. Api reports results to it by numeric
     * code; on the error side the from tag is the same string passed when a login check was
     * started elsewhere, so the user is taken back to the tab or room that asked for it.
     */
    Api.ApiObserver apiObserver = new Api.ApiObserver() {
        @Override
        public void onApiError(int code, int subCode, String from) {
            // Only code 311 is handled. A pending language change takes priority:
            // checkLanguageRestart(true) restarts the activity and nothing else in this branch
            // runs.
            if (code == 311) {
                if (checkLanguageRestart(true)) {
                    return;
                }
                if ("main_page_live_item".equals(from)) {
                    // Re-enters the room currently held by RoomState2, passing the same source
                    // tag; with no room info nothing happens.
                    if (RoomState2.getInstance().getRoomInfo() != null) {
                        RoomCommandHelper.enterRoomFrom(ActivityMainPage.this,
                                RoomState2.getInstance().getRoomInfo().getId(), "main_page_live_item", "true");
                    }
                } else if ("tabs_mine_click".equals(from)) {
                    selectTab(TAB_PROFILE);
                } else if ("tabs_live_click".equals(from)) {
                    selectTab(TAB_LIVE);
                } else if ("tabs_news_click".equals(from)) {
                    selectTab(TAB_NEWS);
                } else if (subCode == 333) {
                    if (!TextUtils.isEmpty(from) && (from.startsWith("live_") || from.equals("room_actives"))) {
                        selectTab(TAB_LIVE);
                    }
                    if (LiveSquareFragment.roomListUrl != null) {
                        // back from a login that the live square asked for: enter the room it kept
                        RoomCommandHelper.enterRoomNoOpen(ActivityMainPage.this, LiveSquareFragment.roomListUrl, from);
                    }
                } else if ("tabs_game_click".equals(from)) {
                    // Matches the tag that onClick passes to MainUtils.checkLoggedIn for the game
                    // tab, so the switch that was refused there is completed here.
                    selectTab(TAB_GAME);
                }
            }
        }

        @Override
        public void onApiSuccess(int code, Api.ApiResult result) {
            // With restartNow false, checkLanguageRestart only reports a pending language change
            // and leaves the flag set; the rest of the login refresh is skipped in that case.
            if (code == 1) {
                if (checkLanguageRestart(false)) {
                    return;
                }
                // Enables the floating view, reloads follow state, check-in flag and news counts,
                // and stores 0 as the saved follow-post count before any tab is refreshed.
                FloatViewManager.getInstance().enabled = true;
                fetchLiveFollow();
                // selectTab(0) runs first and, when result is non-null, selectTab(TAB_PROFILE)
                // runs after it and wins, leaving the profile page showing while the web page
                // tagged "exit_app_then_login" opens.
                selectTab(0);
                fetchCanCheckIn();
                SharedPrefs.setFollowNewPostCount(getApplicationContext(), 0);
                fetchCheckNews();
                if (result != null) {
                    selectTab(TAB_PROFILE);
                    ActivityWebViewActivity.start(ActivityMainPage.this, "exit_app_then_login");
                }
                Fragment noneFragment = (Fragment) fragments.get(TAB_NONE);
                Fragment liveFragment = (Fragment) fragments.get(TAB_LIVE);
                // The live fragment exists only once the pager has built page 0; when it has, auto
                // refresh is turned off, its data reloaded and it is told about the login.
                if (liveFragment != null) {
                    LiveSquareFragment liveSquareFragment = (LiveSquareFragment) liveFragment;
                    liveSquareFragment.setAutoRefresh(false);
                    liveSquareFragment.reloadData();
                    liveSquareFragment.onUserLogin();
                }
                // The profile fragment reloads user data only when MainUtils.fetchActiveSwitch
                // runs this Runnable, so the reload follows that fetch rather than running at
                // once.
                MainUtils.fetchActiveSwitch(ActivityMainPage.this, new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = (Fragment) fragments.get(TAB_PROFILE);
                        if (fragment != null) {
                            ((UserCenterFragment) fragment).loadUserData();
                        }
                    }
                });
                checkActivityInvited();
            } else if (code == 4) {
                fetchCheckNews();
            } else if (code == 0) {
                selectTab(0);
                SharedPrefs.setMatchContactsTime(getApplicationContext(), 0L);
                SharedPrefs.putString2(getApplicationContext(), "list_data_contacts",
                        SharedPrefs.typeName(new TypeToken<List<ItemContacts>>() {
                        }.getType()), null);
                Fragment noneFragment = (Fragment) fragments.get(TAB_NONE);
                Fragment liveFragment = (Fragment) fragments.get(TAB_LIVE);
                if (liveFragment != null) {
                    ((LiveSquareFragment) liveFragment).reloadData();
                }
                MainUtils.fetchActiveSwitch(ActivityMainPage.this, null);
                if (ViewPagerVerticalActivity.pendingPosts != null) {
                    ViewPagerVerticalActivity.pendingPosts.clear();
                }
            } else if (code == 6) {
                // Code 6 with a non-null result selects and reloads the profile page after 200 ms.
                if (result != null) {
                    refreshMeTabDelayed(true);
                }
            } else if (code == 5) {
                // Code 5 closes this activity.
                finish();
            }
        }
    };

    /**
     * Called from onCreate before setContentView and initView, so viewPager and every tab view are
     * still null while these steps run; the idle handler queued by scheduleIdleTasks runs only
     * once the main looper first has nothing to do.
     */
    private void init() {
        initLoginState();
        PercentApiImpl.get().getPercentNumIntoSp();
        // request common settings every time when running
        fetchCommonSettings();
        reportActiveOpen();
        scheduleIdleTasks();
        fetchRtmInfo();
    }

    /**
     * Cleared in onBackPressed when the user leaves for the home screen from the live tab.
     */
    public static ResultActiveSwitch.ItemActiveSwitch activeSwitchItem;
    public static int lastTabIndex;
    public static int lastSubTabIndex;
    public static boolean rewardShown;
    // The remote switches (MainUtils.fetchActiveSwitch) and the common settings that the share,
    // feedback and splash code read.
    public static int splashAdType;
    public static String hidePackageName;
    public static String dynamicUrl;
    public static int dynamicFlag;
    public static String feedbackUrl;
    public static String sanitizeRoomUrl;
    /**
     * Of the fields in this group only defaultShareUrl is assigned in this class, by
     * handleCommonSettings.
     */
    public static String defaultShareUrl;
    public static boolean forceDefaultShareUrl;

    /**
     * Called once from onCreate right after setContentView; it binds the skin views and the four
     * tab controls, chooses the start tab and only then attaches the adapter and page listener.
     */
    private void initView() {

        //皮肤替换功能增加动画控件
        this.skinImageView = this.findViewById(R.id.skin_image);
        this.liveSkinAnimView = this.findViewById(R.id.live_skin_anim);
        // Both AnimViews crop to fill and enable mask support; the live one shows the looping
        // schema skin, the top one the one-off animation from the schema.
        this.liveSkinAnimView.setScaleType(ScaleType.CENTER_CROP);
        this.liveSkinAnimView.supportMask(true, true);

        this.skinAnimView = this.findViewById(R.id.top_anim);
        this.skinAnimView.setScaleType(ScaleType.CENTER_CROP);
        this.skinAnimView.supportMask(true, true);
        // The top animation hides itself when playback completes or fails; each change goes
        // through runOnUiThread so it happens on the UI thread whichever thread calls the
        // listener.
        this.skinAnimView.setAnimListener(new AnimListenerAdapter() {
            @Override
            public void onVideoComplete() {
                runOnUiThread(() -> {
                    skinAnimView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                runOnUiThread(() -> {
                    skinAnimView.setVisibility(View.GONE);
                });
            }
        });

        badgeText = (TextView) findViewById(R.id.message_badge);
        badgeView = findViewById(R.id.me_badge);
        liveCheck = (CheckBox) findViewById(R.id.live_tab_check);

        TextView liveText = (TextView) findViewById(R.id.live_tab_text);
        // The live tab starts selected: its label gets the selected colour directly and its box is
        // checked after binding, so the change listener also starts its icon animation.
        liveText.setTextColor(getResources().getColor(R.color.tab_text_selected));
        liveIcon = (LottieAnimationView) findViewById(R.id.live_tab_icon);
        liveIcon.setAnimation("main_page_icon.json");
        liveIcon.setImageAssetsFolder("images");
        bindTabCheckBox(liveCheck, liveIcon, liveText, "MainPage");
        liveCheck.setChecked(true);

        gameCheck = (CheckBox) findViewById(R.id.game_tab_check);
        TextView gameText = (TextView) findViewById(R.id.game_tab_text);
        gameIcon = (LottieAnimationView) findViewById(R.id.game_tab_icon);
        gameIcon.setAnimation("game_page_icon.json");
        gameIcon.setImageAssetsFolder("images");
        bindTabCheckBox(gameCheck, gameIcon, gameText, "GamePage");
        // The game tab layout is clickable, and updateLiveTabVisibility then shows or hides it
        // from AB switch 512.
        findViewById(R.id.game_tab_layout).setOnClickListener(this);
        updateLiveTabVisibility();
        messageCheck = (CheckBox) findViewById(R.id.news_tab_check);
        TextView messageText = (TextView) findViewById(R.id.news_tab_text);
        messageIcon = (LottieAnimationView) findViewById(R.id.news_tab_icon);
        messageIcon.setAnimation("message_page_icon.json");
        messageIcon.setImageAssetsFolder("images");
        bindTabCheckBox(messageCheck, messageIcon, messageText, "MessagePage");
        // The news tab is shown or hidden from AB switch 1024 in the same way.
        updateNewsTabVisibility();
        meCheck = (CheckBox) findViewById(R.id.me_tab_check);
        TextView meText = (TextView) findViewById(R.id.me_tab_text);
        meIcon = (LottieAnimationView) findViewById(R.id.me_tab_icon);
        meIcon.setAnimation("me_page_icon.json");
        meIcon.setImageAssetsFolder("images");
        bindTabCheckBox(meCheck, meIcon, meText, "MePage");
        findViewById(R.id.live_tab_layout).setOnClickListener(this);
        newsTabLayout = (RelativeLayout) findViewById(R.id.news_tab_layout);
        newsTabLayout.setOnClickListener(this);
        findViewById(R.id.me_tab_layout).setOnClickListener(this);

        updateMessageBadge();

        viewPager = (CustomViewPager) findViewById(R.id.main_view_pager);
        // With a limit of 4 and four pages, every page once created stays attached while the user
        // switches tabs, so the cached fragments keep their views.
        viewPager.setOffscreenPageLimit(4);
        // The int extra "tab_index" falls back to the saved main-page tab; values of 4 or more are
        // treated as unset. When the extra was put as a string, getIntExtra returns that fallback
        // and the string branch below reads it instead.
        int index = getIntent().getIntExtra("tab_index", GeneralPreference.getMainPageTabIndex(-1));
        if (index >= 4) {
            index = -1;
        }
        if (index > -1) {
            // For example index 2 selects the news page 500 ms later and refreshes it; the post
            // also means it runs after the adapter is attached a few lines below.
            int tabIndex = index;
            viewPager.postDelayed(() -> selectTabAndRefresh(tabIndex), 500);
        } else {
            selectTabFromString(getIntent().getStringExtra("tab_index"), "from_intent_action");
        }
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.postDelayed(() -> refreshLiveFollow(), 500);

        // The check-in flag is requested only for a logged-in user.
        if (UserManager.getInstance(getApplicationContext()).getIsLogin()) {
            fetchCanCheckIn();
        }
    }

    /**
     * Schema read from GeneralPreference in loadMainPageSchema; once non-null, every later
     * loadMainPageSchema returns at once, and onPageSelected leaves the background alone while its
     * actState is 1.
     */
    private MainPageSchema mainPageSchema;
    /**
     * Animation URL from the latest server schema, kept so event type 152 can play it if the
     * schema arrived first.
     */
    private String skinAnimation;
    /**
     * Set by event type 152. The top animation plays from whichever of the event and the schema
     * reply comes second: the event plays skinAnimation if already stored, and
     * handleMainPageSchema plays only if this flag is already true.
     */
    private boolean animationReady = false;

    /**
     * Ties a tab's check state to its label colour and icon animation through updateTabState.
     */
    private void bindTabCheckBox(CheckBox tabCheck, LottieAnimationView iconAnim, TextView tabText, String animName) {
        tabCheck.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            updateTabState(tabText, iconAnim, b, checked);
        });
    }

    /**
     * Unchecking stops the icon and rewinds it to progress 0, so the next selection plays the
     * animation from the start.
     */
    private void updateTabState(TextView tabText, LottieAnimationView iconAnim, CompoundButton b, boolean checked) {
        if (checked) {
            tabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
            iconAnim.playAnimation();
        } else {
            tabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
            iconAnim.cancelAnimation();
            iconAnim.setProgress(0);
        }
    }

    /**
     * Runs on the TaskEngine executor through cacheSplashAds. An empty or null list deletes the
     * whole ad cache directory; otherwise each banner is saved to cacheDirPath followed by its
     * bannerId, and a banner whose file already exists is not downloaded again. Any exception is
     * printed and reported with its message.
     */
    private void cacheSplashImages(List<ItemSplash> adList) {
        try {
            String cacheDirPath = StoragePaths.getCachePath("ad");
            File cacheDir = new File(cacheDirPath);
            // clear cache if list empty
            if (CollectionUtils.isEmpty(adList)) {
                deleteRecursively(cacheDir);
            } else {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                for (ItemSplash ad : adList) {
                    String cachePath = cacheDirPath + ad.bannerId;
                    File cacheFile = new File(cachePath);
                    if (cacheFile.exists()) {
                        continue;
                    }
                    ImageLoadUtils.downloadImage(ad.bannerId, ad.resourceUrl, cachePath, Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UsageApiImpl.get().report(getApplicationContext(), "event_splash_exception_error", "image_file_" + e.getMessage());
        }
    }

    /**
     * EventBus filter: only a RoomMessage whose type is one of these twelve codes is passed to
     * handleEvent, which casts without checking, so a type handled there must also be listed here.
     */
    @Override
    public boolean getSupportedEventTypes(Object message) {
        return message instanceof RoomMessage &&
                (((RoomMessage) message).type == 30L
                        || ((RoomMessage) message).type == 95L
                        || ((RoomMessage) message).type == 53L
                        || ((RoomMessage) message).type == 55L
                        || ((RoomMessage) message).type == 61L
                        || ((RoomMessage) message).type == 85L
                        || ((RoomMessage) message).type == 91L
                        || ((RoomMessage) message).type == 134L
                        || ((RoomMessage) message).type == 143L
                        || ((RoomMessage) message).type == 103L
                        || ((RoomMessage) message).type == 8L
                        || ((RoomMessage) message).type == 152L);
    }

    /**
     * Dispatches on the message type. Types 55, 61, 91, 134 and 103 post their work with
     * runOnUiThread; the other handled types run on whatever thread delivers the event.
     */
    @Override
    public void handleEvent(Object message) {
        if (isFinishing()) {
            return;
        }
        RoomMessage event = (RoomMessage) message;
        // Asks the server for the account state; handleCheckAccount logs out and opens login when
        // the reply code is 401.
        if (event.type == 30L) {
            CommonLiveApiImpl.checkAccountState()
                    .subscribe(gson_result -> handleCheckAccount(gson_result), throwable -> logError(throwable));
        } else if (event.type == 53L) {
            // Resets the message tab's adapter only if that fragment has been built.
            Fragment fragment = (Fragment) fragments.get(TAB_NEWS);
            if (fragment != null) {
                ((MessageTabFragment) fragment).resetAdapter();
            }
        } else if (event.type == 55L) {
            if (!isFinishing()) {
                runOnUiThread(() -> refreshSplashTab());
            }
        } else if (event.type == 61L) {
            if (!isFinishing()) {
                runOnUiThread(() -> scrollToTab(message));
            }
        } else if (event.type == 85L) {
            // Only the "message-top" and "message-list" themes refresh the news counts.
            String theme2 = event.theme;
            if (theme2.equals("message-top") || theme2.equals("message-list")) {
                fetchCheckNews();
            }
        } else if (event.type == 91L) {
            // An invite is shown at once only while resumed on the live or game tab; otherwise it
            // is stored with the current time in InviteStore, where showInvitedInvite picks it up
            // on the next resume or switch to tab 0 or 1.
            if (!isPaused && currentTab <= 1) {
                if (!isFinishing()) {
                    runOnUiThread(() -> pushInviteToLive(message));
                }
            } else {
                GameInviteTopDialog.InviteStore.setInvite(System.currentTimeMillis(), event.invite);
            }
        } else if (event.type == 95L) {
            // Logs the user out and opens login, passing the event title as the text to show.
            String tip = event.title;
            UserManager.getInstance(getApplicationContext()).logout();
            ActivityUtils.gotoLoginActivity(this, "rtm_attention_logout", tip);
        } else if (event.type == 134L) {
            runOnUiThread(() -> refreshNewsTab());
        } else if (event.type == 143L) {
            finish();
        } else if (event.type == 103L) {
            runOnUiThread(() -> refreshTabBar());
        } else if (event.type == 8L) {
            // Type 8 requests the RTM info again unless its amount is 2.
            if (event.amount != 2) {
                fetchRtmInfo();
            }
        } else if (event.type == 152L) {
            // Marks the top animation as allowed, plays the stored one if any, and asks for the
            // main-page active dialog; a non-empty string in that reply is launched as a target by
            // handleActiveDialog.
            this.animationReady = true;
            if (!TextUtils.isEmpty(skinAnimation)) {
                playTopAnimation(skinAnimation);
            }
            CommonLiveApiImpl.getMainPageActiveDialog()
                    .subscribe((resp) -> handleActiveDialog(resp), Throwable::printStackTrace);
        }
    }

    /**
     * The default floating view is shown only for the live tab. Before initView the pager is null
     * and only the floating view changes; when the page does change, onPageSelected then updates
     * the tab boxes.
     */
    public void selectTab(int tab) {
        FloatViewManager.getInstance().showDefault(tab == TAB_LIVE);
        if (viewPager != null) {
            viewPager.setCurrentItem(tab, false);
        }
    }

    /**
     * Only a strictly positive number switches, posted to the pager: "3" opens the profile page,
     * while "0", blank, null or a non-numeric string leaves the current tab, the last printing a
     * stack trace. A value above 3 is clamped by ViewPager to the last page.
     */
    private void selectTabFromString(String index, String tag) {
        if (!MimeUtils.isBlank(index)) {
            try {
                int indexValue = Integer.parseInt(index);
                if (indexValue > 0 && viewPager != null) {
                    viewPager.post(() -> switchTabNoAnim(indexValue));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateLiveTabVisibility() {
        // Shows or hides the game tab layout from AB switch 512 and keeps showGameTab in step.
        showGameTab = GeneralPreference.isAbTestEnabled(512);
        if (!isFinishing()) {
            findViewById(R.id.game_tab_layout).setVisibility(showGameTab ? View.VISIBLE : View.GONE);
        }
    }

    private void updateNewsTabVisibility() {
        // Shows or hides the news tab layout from AB switch 1024 and keeps showNewsTab in step.
        showNewsTab = GeneralPreference.isAbTestEnabled(1024);
        if (!isFinishing()) {
            findViewById(R.id.news_tab_layout).setVisibility(showNewsTab ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Switches tab and, for news or profile, also refreshes that fragment; does nothing before the
     * pager exists.
     */
    private void selectTabAndRefresh(int index) {
        if (null != viewPager) {
            selectTab(index);
            if (index == TAB_NEWS) {
                refreshNewsFragment();
            } else if (index == TAB_PROFILE) {
                Fragment fragment = (Fragment) fragments.get(TAB_PROFILE);
                if (fragment != null) {
                    ((UserCenterFragment) fragment).loadUserData();
                }
            }
        }
    }

    /**
     * Uses refreshData when the news page is already showing and refresh otherwise; onClick calls
     * this before switching, so a tap from another tab takes the refresh path.
     */
    private void refreshNewsFragment() {
        Fragment fragment = (Fragment) fragments.get(TAB_NEWS);
        if (fragment != null) {
            if (viewPager.getCurrentItem() == TAB_NEWS) {
                ((MessageTabFragment) fragment).refreshData();
            } else {
                ((MessageTabFragment) fragment).refresh();
            }
        }
    }

    /**
     * Waits 200 ms on the pager's queue, then selects and reloads the profile page; viewPager must
     * already exist, which holds once initView has run.
     */
    private void refreshMeTabDelayed(boolean autoLogin) {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectTab(TAB_PROFILE);
                Fragment fragment = (Fragment) fragments.get(TAB_PROFILE);
                if (fragment != null) {
                    ((UserCenterFragment) fragment).loadUserData();
                }
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 55 is checked before the request code, so it selects the profile page for a
        // logged-in user whatever request returned it.
        if (resultCode == 55) {
            if (UserManager.getInstance(getApplicationContext()).getIsLogin()) {
                selectTab(TAB_PROFILE);
            }
        } else if (requestCode == ShareHelper._SHARE_REQUEST) {
            // A successful share shows a toast and posts the share task with the saved token; the
            // reply and any error are not used.
            if (resultCode == Activity.RESULT_OK) {
                String msg = "Share Success";
                if (!isFinishing()) {
                    ToastUtils.showShort(getApplicationContext(), msg);
                }
                // report share completed
                DailyTaskApiImpl.postTaskShare(GeneralPreference.getToken())
                        .subscribe(new Observer<Gson_Result>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Gson_Result gson_result) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                if (!isFinishing()) {
                    ToastUtils.showShort(getApplicationContext(), getString(MsgId.msgShareFailed));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        ViewPagerVerticalActivity.openCount = 0;
        isAlive = true;
        new NoticeDispatcher().showSystemStopNotice(this, "home");
        EventBus.getInstance().register(this);
        FloatViewManager.getInstance().enabled = UserManager.getInstance(this).getIsLogin();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        UsageApiImplFun.get().wakeUpReport(this);
        // After the system restores this activity, the FragmentManager has re-created the old
        // fragments while the SparseArray starts empty; removing them lets the adapter build fresh
        // ones through getItem, so the array holds the fragments actually shown.
        if (savedInstanceState != null) {
            // remove fragments restored by the system
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (null != fragment) {
                        try {
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        } catch (NullPointerException exception) {
                        }
                    }

                }
            }
        }
        // The layout is inflated only after init and the restored-fragment cleanup, and initView
        // must follow it because it looks up the views.
        setContentView(R.layout.activity_main_page);
        initView();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Draws the content behind a transparent status bar with dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Intent receiveIntent = getIntent();
        // handlePushIntent runs only when handleTargetIntent throws, so an intent carrying both
        // "target" and "masti-params" uses the target when that succeeds.
        try {
            handleTargetIntent(receiveIntent);
        } catch (Exception e) {
            e.printStackTrace();
            handlePushIntent(receiveIntent);
        }
        if (null != receiveIntent) {
            String from = receiveIntent.getStringExtra("from");
            // A launch from "popRecharge" asks the live fragment to show its recharge popup,
            // subject to AB switch 1.
            if (!TextUtils.isEmpty(from) && from.equals("popRecharge")) {
                scheduleShowPopRecharge(true);
            }
            // An ad action extra is started through ActionRouter, with "extra_ad_action_default"
            // as its fallback URL.
            String adAction = receiveIntent.getStringExtra("extra_ad_action");
            if (!MimeUtils.isBlank(adAction)) {
                String defaultUrl = receiveIntent.getStringExtra("extra_ad_action_default");
                ActionRouter.startAction(getApplicationContext(), adAction, defaultUrl);
            }
        }
        // 从外面打开scheme进入
        Uri data = receiveIntent.getData();
        // Scheme paths: "/ActivityUserPage" opens the user page for a non-blank userId,
        // "/ViewPagerVerticalActivity" needs both heighDivideWidth and postId,
        // "/FragmentActivityRoomList" schedules the recharge popup with false, and
        // "/ActivityMainPage" selects the tab from its tab_index query parameter.
        if (data != null) {
            String path = data.getPath();
            if ("/ActivityUserPage".equals(path)) {
                String userId = data.getQueryParameter("userId");
                if (!MimeUtils.isBlank(userId)) {
                    ActivityUserPage.startUserPageWithHead(this, "out_scheme", userId, null);
                }
            } else if ("/ViewPagerVerticalActivity".equals(path)) {
                Intent intentToVertical = new Intent(this, ViewPagerVerticalActivity.class);
                String hw = data.getQueryParameter("heighDivideWidth");
                String postId = data.getQueryParameter("postId");
                if (!MimeUtils.isBlank(hw) && !MimeUtils.isBlank(postId)) {
                    try {
                        // A non-numeric ratio throws before startActivity, so nothing opens for
                        // that link.
                        intentToVertical.putExtra("heighDivideWidth", Float.valueOf(hw).floatValue());
                        intentToVertical.putExtra("postId", postId);
                        startActivity(intentToVertical);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("/FragmentActivityRoomList".equals(path)) {
                scheduleShowPopRecharge(false);
            } else if ("/ActivityMainPage".equals(path)) {
                String tab = data.getQueryParameter("tab_index");
                selectTabFromString(tab, "from_out_intent");
            }
        }
        SharedPrefs.setLastOpenTime(this, System.currentTimeMillis());
        MainUtils.reportLiveUser(this, null);
        new NoticeDispatcher().showLiveNotices(this, String.valueOf(10000));
        // On Android 13 and later, the notification permission is requested with request code 2
        // whenever notifications are turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                //弹出请求权限的对话框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
            }
        }
    }

    /**
     * Warms caches for a newly received schema without showing it: an mp4 skin goes through
     * MediaFileCache with empty listeners, any other skin through ImageLoader, and each tab icon
     * animation is fetched by URL with its result ignored; applySkin later loads the same URLs.
     */
    private void preloadSkin(MainPageSchema schema) {
        if (schema.getSkin().contains(".mp4")) {
            MediaFileCache.Companion.loadFile(this, schema.getSkin(), new MediaFileCache.LoadListener() {
                @Override
                public void loadFailed(String url) {
                }

                @Override
                public void loadSuccess(File file) {
                }
            });
        } else {
            ImageLoader.preload(AppBase.getInstance(), schema.getSkin(), Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        if (null != schema.getIcons()) {
            for (SchemaIcon tabIcon : schema.getIcons()) {
                LottieCompositionFactory.fromUrl(AppBase.getInstance(), tabIcon.getAnimIconUrl())
                        .addListener(e -> ignoreComposition(e));
            }
        }
    }

    private static void ignoreComposition(LottieComposition composition) {
    }

    @Override
    public void onClick(View v) {
        // Tapping the live tab while it is showing reports the tap and refreshes the current
        // sub-tab; from another tab it loads the initial data and switches without animation.
        if (v.getId() == R.id.live_tab_layout) {
            if (viewPager.getCurrentItem() == TAB_LIVE) {
                UsageApiImpl.get().report(getApplicationContext(), "event_live_refresh_tab_click", "main_tab_live");
                Fragment fragment = (Fragment) fragments.get(TAB_LIVE);
                if (fragment != null) {
                    ((LiveSquareFragment) fragment).refreshCurrentTab();
                }
            } else {
                Fragment fragment = (Fragment) fragments.get(TAB_LIVE);
                if (fragment != null) {
                    ((LiveSquareFragment) fragment).loadInitialData();
                }
                viewPager.setCurrentItem(TAB_LIVE, false);
                FloatViewManager.getInstance().showDefault(true);
            }
        } else if (v.getId() == R.id.game_tab_layout) {
            // The game, news and profile tabs switch only when MainUtils.checkLoggedIn passes; the
            // tag given here is the one apiObserver.onApiError matches to finish the switch later.
            if (MainUtils.checkLoggedIn(this, "tabs_game_click")) {
                viewPager.setCurrentItem(TAB_GAME, false);
                Fragment fragment = (Fragment) fragments.get(TAB_GAME);
                if (fragment != null) {
                    ((FragmentGameTab) fragment).loadIfVisible();
                }
            }
            // The floating view is hidden even when the login check fails and the tab does not
            // change.
            FloatViewManager.getInstance().showDefault(false);

        } else if (v.getId() == R.id.news_tab_layout) {
            if (MainUtils.checkLoggedIn(this, "tabs_news_click")) {
                // refreshNewsFragment runs while the pager still shows the old tab, then the news
                // counts are fetched again after the switch.
                refreshNewsFragment();
                viewPager.setCurrentItem(TAB_NEWS, false);
                fetchCheckNews();
            }
            FloatViewManager.getInstance().showDefault(false);

        } else if (v.getId() == R.id.me_tab_layout) {
            if (MainUtils.checkLoggedIn(this, "tabs_mine_click")) {
                viewPager.setCurrentItem(TAB_PROFILE, false);
                Fragment fragment = (Fragment) fragments.get(TAB_PROFILE);
                if (fragment != null) {
                    ((UserCenterFragment) fragment).loadUserData();
                }
            }
            FloatViewManager.getInstance().showDefault(false);

        }
    }

    private void setCurrentItemNoAnim(int index) {
        viewPager.setCurrentItem(index, false);
    }

    private void switchTabNoAnim(int index) {
        viewPager.setCurrentItem(index, false);
    }

    private void refreshNewsTab() {
        updateNewsTabVisibility();
    }

    private void refreshTabBar() {
        updateLiveTabVisibility();
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable throwable) {

    }

    private static void ignoreGsonResult(com.pelvefen.masti.model.gson.Gson_Result result) {
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onItemStarted(IModuleItem item, IModuleItem.IWhichOperate which) {

    }

    @Override
    public void onItemProgress(IModuleItem item, IModuleItem.IWhichOperate which, float progress) {

    }

    @Override
    public void onItemOperated(IModuleItem item, IModuleItem.IWhichOperate which) {

    }

    @Override
    public void onItemError(IModuleItem item, IModuleItem.IWhichOperate which, int code, String message) {

    }

    /**
     * getItem returns the cached fragment for a position if there is one, else builds it and
     * stores it in the SparseArray; positions outside 0 to 3 build nothing.
     */
    class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = (Fragment) fragments.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        // Only page 0 takes arguments: six string extras of the launch intent are
                        // copied into the LiveSquareFragment bundle.
                        Intent intent = ActivityMainPage.this.getIntent();
                        Bundle bundle = new Bundle();
                        if (intent != null) {
                            bundle.putString("selected_index", intent.getStringExtra("selected_index"));
                            bundle.putString("extra_from_page", intent.getStringExtra("extra_from_page"));
                            bundle.putString("setTop", intent.getStringExtra("setTop"));
                            bundle.putString("extra_from", intent.getStringExtra("extra_from"));
                            bundle.putString("selected_index", intent.getStringExtra("selected_index"));
                            bundle.putString("sub_selected_index", intent.getStringExtra("sub_selected_index"));
                        }
                        fragment = new LiveSquareFragment();
                        fragment.setArguments(bundle);
                        break;
                    case 1:
                        fragment = FragmentGameTab.Companion.newInstance();
                        break;
                    case 2:
                        fragment = MessageTabFragment.newInstance();
                        break;
                    case 3:
                        fragment = UserCenterFragment.newInstance();
                        break;
                    default:
                        break;
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the switch in getItem and the TAB_ constants; initView treats a tab_index
            // of 4 or more as unset for the same reason.
            return 4;
        }
    }

    /**
     * Profile badge dot: shown for any positive count, whether up to 99 or above, hidden at
     * exactly 0, and left as it was for a negative count, so 150 shows it and -1 changes nothing.
     */
    public void updateMeBadge(int count) {
        if (null == badgeView) {
            return;
        }
        if (count > 0 && count <= 99) {
            badgeView.setVisibility(View.VISIBLE);
        } else if (count == 0) {
            badgeView.setVisibility(View.GONE);
        } else if (count > 99) {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    boolean showGameTab = false;
    boolean showNewsTab = false;

    public void updateMessageBadge() {
        // Sum of chat messages and news counts: 1 to 99 shows the number, 0 hides the badge, above
        // 99 shows "99+", and a negative sum leaves it unchanged; for example 60 + 45 = 105
        // displays "99+". badgeText must already be found, so this is first called in initView.
        int newsCount = ChatUtils.getInstance().getTotalMessages() + ChatUtils.getInstance().getTotalNewsCount();
        if (newsCount > 0 && newsCount <= 99) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("" + newsCount);
        } else if (newsCount == 0) {
            badgeText.setVisibility(View.GONE);
        } else if (newsCount > 99) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("99+");
        }
    }

    /**
     * Ends the referrer connection, clears isAlive, unregisters from EventBus, clears the floating
     * view, Glide memory cache and session cache, and removes the Api observer before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        if (installReferrerClient != null) {
            try {
                installReferrerClient.endConnection();
            } catch (Exception e) {
            }
        }
        isAlive = false;
        EventBus.getInstance().unregister(this);
        FloatViewManager.getInstance().clearInstance();
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            LogUtils2.error("glide clear memory error: " + e.toString());
        }
        SessionCache.getInstance().clear();
        RecallNotifier.getInstance().handlePush();
        Api.removeObserver(apiObserver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Marks the screen as paused so invites are stored rather than shown, and drops any
        // deep-link action not yet handled.
        super.onPause();
        pendingDeepLinkAction = null;
        isPaused = true;
    }

    @Override
    protected void onResume() {
        // Steps run in a set order: a ready router URL, invites, floating view and badge, then
        // deep links; the debug flag and the back-from-money flag each return early and skip the
        // settings fetch, rate dialog and splash and schema fetch on that resume.
        super.onResume();
        AppUtils.checkDohServers();
        // Posts a RoomMessage of type 121 to the EventBus on every resume.
        EventBus.getInstance().post(RoomMessage.forType(121L));
        if (RouterState.getReady()) {
            ActionRouter.startAction(this, RouterState.getLastUrl(), "");
            RouterState.setReady(false);
        }
        isPaused = false;
        showInvitedInvite();
        if (null != viewPager) {
            FloatViewManager.getInstance().showDefault(viewPager.getCurrentItem() == TAB_LIVE);
        }
        updateMessageBadge();
        // A stored action is handled directly; a stored URL is first resolved through
        // getDeepLinkAction with "main_page" as source.
        if (pendingDeepLinkAction != null) {
            AnalyticsUtils.logEvent(getApplicationContext(), "event_deep_link_action", "main_page_start_action");
            handleDeepLink(pendingDeepLinkAction);
            pendingDeepLinkAction = null;
        } else if (pendingDeepLinkUrl != null) {
            // The request time is captured so handleDeepLinkResult can drop a reply that comes too
            // late.
            long loadTime = System.currentTimeMillis();
            String deepLinkUrl = pendingDeepLinkUrl;
            AnalyticsUtils.logEvent(getApplicationContext(), "event_deep_link_action", "main_page");
            CommonLiveApiImpl.getDeepLinkAction(deepLinkUrl, "main_page")
                    .subscribe((result) -> handleDeepLinkResult(loadTime, result), (throwable) -> logDeepLinkError(throwable));
            pendingDeepLinkUrl = null;
        }
        // A one-shot flag: it is cleared and the login screen is opened with from
        // "change_language" instead of the rest of the resume.
        if (SharedPrefs.debugEnabled) {
            SharedPrefs.debugEnabled = false;
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from", "change_language");
            startActivity(intent);
            return;
        }
        // When returning from the money screen, a logged-in user lands on the profile page, which
        // reloads its data if built.
        if (SharedPrefs.getBackFromMoney(this, false)) {
            SharedPrefs.setBackFromMoney(this, false);
            if (null != viewPager && UserManager.getInstance(getApplicationContext()).getIsLogin()) {
                viewPager.setCurrentItem(TAB_PROFILE, false);
            }
            Fragment fragment = (Fragment) fragments.get(TAB_PROFILE);
            if (fragment != null) {
                ((UserCenterFragment) fragment).loadUserData();
            }
            return;
        }
        // Set by a failed or empty settings reply and by leaving from the live tab, so settings
        // are requested again on this resume.
        if (AdminConfig.needCommonSettings) {
            fetchCommonSettings();
        }
        // A one-shot flag: cleared before the rate dialog is shown, so it appears once per
        // setting.
        if (GeneralPreference.getBoolean3("key_app_guide_score", false)) {
            GeneralPreference.putBoolean3("key_app_guide_score", false);
            ActivityUtils.popRateAppDialog(this, ActivityMainPage.this);
        }
        fetchSplashInfo();
    }

    /**
     * Acts only on an ok reply that came back within 1000 ms of the request, e.g. a request at 0
     * ms answered at 1200 ms is ignored.
     */
    private void handleDeepLinkResult(long loadTime, Gson_Result result) {
        if (isFinishing()) {
            return;
        }
        long current = System.currentTimeMillis();
        long elapsed = current - loadTime;
        if (result.isOk() && elapsed < 1000) {
            handleDeepLink(((ResultDeepLink) result.data).action);
            AnalyticsUtils.logEvent(getApplicationContext(), "event_deep_link_action", "main_page_ok_action");
        }
    }

    private static void logDeepLinkError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void handleDeepLink(String action) {
        // An action pointing at this activity only selects the tab from its tab_index extra
        // instead of starting another copy of it; any other action is started with itself as the
        // fallback URL.
        if (action.contains(".ActivityMainPage?")) {
            Intent intent = ActionRouter.getActionIntent(this, action);
            if (intent != null) {
                selectTabFromString(intent.getStringExtra("tab_index"), "from_deep_link");
            }
        } else {
            ActionRouter.startAction(this, action, action);
        }
    }

    private void handleSplashInfo(Gson_Result result) {
        cacheSplashAds(((ResultSplashInfo) result.data).list);
    }

    private static void logMainPageError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * For a logged-in user it records the login, refreshes news counts and either asks the server
     * for the following list when the local table is empty or loads the cached uids on a
     * background thread. The Api observer is registered in both cases.
     */
    private void initLoginState() {
        UserManager instance = UserManager.getInstance(getApplicationContext());
        if (instance.getIsLogin()) {
            wasLoggedIn = true;
            instance.setLoginStatus(true);
            fetchCheckNews();
            if (followingDao == null) {
                followingDao = new FollowingDao(getApplicationContext());
            }
            List<FollowingTable> items = followingDao.listAll(instance.getUserId());
            if (null == items || items.size() == 0) {
                BaseListFragment.requestFollowingListUid(this, followingDao, instance.getToken(), instance.getUserId(), 1);
            } else {
                fetchFollowingList();
            }
        }
        Api.addObserver(apiObserver);
    }

    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isAlive;

    /**
     * Starts the install-referrer flow through fetchReferrerOf, with a null source tag; initView
     * calls it 500 ms after the pager is set up.
     */
    private void refreshLiveFollow() {
        fetchReferrerOf(this);
    }

    /**
     * Created in initLoginState only for a logged-in user; loadFollowingUids returns at once while
     * it is null.
     */
    private FollowingDao followingDao;

    /**
     * Both buttons finish this activity when forcedUpdate is false and keep it open when true;
     * handleCommonSettings passes isCanUseNormal from the update config as that value.
     */
    public void showUpdateDialog(final String title, final String updateUrl, final boolean forcedUpdate) {
        if (isFinishing()) {
            return;
        }
        UsageApiImplFun.get().report(this, "event_update_other_dialog", "Show");
        DialogHelper.showTwoButtonDialog(this, title, getResources().getString(MsgId.btnUpdate), getResources().getString(MsgId.btnLater), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        UsageApiImplFun.get().report(getApplicationContext(), "event_update_other_dialog", "ClickUpdate");
                        ActionRouter.startAction(ActivityMainPage.this, updateUrl, updateUrl);
                        if (!forcedUpdate) {
                            finish();
                        }
                        dialog.dismiss();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        UsageApiImplFun.get().report(getApplicationContext(), "event_update_other_dialog", "ClickCancel");
                        if (!forcedUpdate) {
                            finish();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        }, false);
    }

    public static String pendingTarget;
    public static String lastTarget;
    public static String lastSchemaUrl;

    /**
     * Runs on the TaskEngine executor; it adds each cached following uid to the app's resourceList
     * and then posts FollowingRefreshTask to the UI thread. It returns without work when there is
     * no dao, no rows or the activity is finishing.
     */
    private void loadFollowingUids() {
        if (null == followingDao) {
            return;
        }
        UserManager instance = UserManager.getInstance(getApplicationContext());
        List<FollowingTable> items = followingDao.listAll(instance.getUserId());
        if (null == items || items.size() <= 0) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        for (FollowingTable item : items) {
            ((HapiApp) getApplicationContext()).resourceList.add(item.followingUid);
        }
        runOnUiThread(new FollowingRefreshTask(this));
    }

    /**
     * A non-empty string in the reply's data is launched as a target with an empty fallback.
     */
    private void handleActiveDialog(BasicResponse response) {
        if (null != response && !TextUtils.isEmpty((CharSequence) response.data)) {
            TargetLauncher.startTarget(this, (String) response.data, "");
        }
    }

    /**
     * Keeps the last canCheckin value; a null result or null data leaves the previous value.
     */
    private void handleCanCheckIn(com.pelvefen.masti.model.gson.Gson_Result gson_result) {
        if (null != gson_result) {
            if (null != gson_result.data) {
                canCheckIn = ((ResultCanCheckIn) gson_result.data).canCheckin;
            }
        }
    }

    private static void logCanCheckInError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Driven by the pager; onPageSelected also runs for selectTab and onClick switches, so tab
     * boxes, background and reports stay in step however the page changed.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            CommonUtils.logDebug("MainpageDebug", "Position : " + position);
            // Records the tab first, since showInvitedInvite reads currentTab.
            currentTab = position;
            showInvitedInvite();
            // Unless a schema with actState 1 owns the background, page 0 loads resIdFirst, every
            // other page resIdOther, and the skin video is hidden behind the image.
            if (mainPageSchema == null || mainPageSchema.getActState() != 1) {
                if (position == 0) {
                    ImageLoader.loadResIdForActivity(ActivityMainPage.this, ResourceIds.resIdFirst, skinImageView);
                } else {
                    ImageLoader.loadResIdForActivity(ActivityMainPage.this, ResourceIds.resIdOther, skinImageView);
                }

                if (liveSkinAnimView != null) {
                    liveSkinAnimView.setVisibility(View.GONE);
                }
                if (skinImageView != null) {
                    skinImageView.setVisibility(View.VISIBLE);
                }
            }

            // Each setChecked fires updateTabState, so exactly one icon plays and the others
            // rewind.
            if (position == TAB_LIVE) {
                liveCheck.setChecked(true);
                gameCheck.setChecked(false);
                messageCheck.setChecked(false);
                meCheck.setChecked(false);
                CommonUtils.logDebug("MainpageDebug", "MainPage Selected");
                UsageApiImpl.get().report(getApplicationContext(), "event_main_page_tag_switch", "live");
            } else if (position == TAB_GAME) {
                liveCheck.setChecked(false);
                gameCheck.setChecked(true);
                messageCheck.setChecked(false);
                meCheck.setChecked(false);
                CommonUtils.logDebug("MainpageDebug", "Game Selected");
                UsageApiImpl.get().report(getApplicationContext(), "event_main_page_tag_switch", "game");
            } else if (position == TAB_NEWS) {
                liveCheck.setChecked(false);
                gameCheck.setChecked(false);
                messageCheck.setChecked(true);
                meCheck.setChecked(false);
                // Selecting the news page also turns AB switch 256 on.
                GeneralPreference.setAbTestSwitch(256, true);
                CommonUtils.logDebug("MainpageDebug", "Message Selected");
                UsageApiImpl.get().report(getApplicationContext(), "event_main_page_tag_switch", "news");
            } else if (position == TAB_PROFILE) {
                liveCheck.setChecked(false);
                gameCheck.setChecked(false);
                messageCheck.setChecked(false);
                meCheck.setChecked(true);
                CommonUtils.logDebug("MainpageDebug", "Profile Selected");
                UsageApiImpl.get().report(getApplicationContext(), "event_main_page_tag_switch", "profile");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 只在直播或游戏页且页面可见时显示保存的邀请
     */
    private void showInvitedInvite() {
        // currentTab above 1 means news or profile, where invites are not shown;
        // InviteStore.getActiveInvite supplies what event type 91 stored.
        if (isPaused || currentTab > 1) {
            return;
        }
        NtUserInvite lastInvite = GameInviteTopDialog.InviteStore.getActiveInvite();
        if (lastInvite != null) {
            sendInviteToLive(lastInvite);
        }
    }

    /**
     * Sets the flag again so the next onResume repeats the settings request.
     */
    private static void logCommonSettingsError(Throwable e) {
        AdminConfig.needCommonSettings = true;
        e.printStackTrace();
    }

    private static void logActiveOpenError(Throwable e) {
        e.printStackTrace();
    }

    private static void logGoogleInstallError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onBackPressed() {
        if (fragments == null) {
            return;
        }
        long now = System.currentTimeMillis();

        // From any tab but the first, back returns to the live tab and reloads its initial data.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            selectTab(TAB_LIVE);
            Fragment f = (Fragment) fragments.get(TAB_LIVE);
            if (f != null) {
                ((LiveSquareFragment) f).loadInitialData();
            }
        } else {
            // On the live tab, back flags a settings refetch and app exit, clears pending posts
            // and the active switch, then opens the home screen so this activity stays in its
            // task; it finishes only if the home screen cannot be started.
            AdminConfig.needCommonSettings = true;
            AdminConfig.exitingApp = true;
            if (ViewPagerVerticalActivity.pendingPosts != null) {
                ViewPagerVerticalActivity.pendingPosts.clear();
            }
            activeSwitchItem = null;

            // go to the home screen instead of finishing
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(i);
            } catch (Exception e) {
                finish();
            }
        }
    }

    private void fetchRtmInfo() {
        // Skipped in debug builds; on failure with error code 8 a "rtm_connected" client report is
        // sent, and success does nothing here.
        if (!AppConfig.isDebug) {
            RtmInfoApiImpl.get().getRtmInfo(RoomState2.getInstance().loadUserToken(getApplicationContext()),
                    new RtmInfoApiImpl.OnRtmLoginListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(FunErrorInfo error) {
                            if (error.getErrorCode() == 8) {
                                RoomCommandHelper.sendClientReport("rtm_connected", "");
                            }
                        }
                    });
        }
    }

    private void fetchCommonSettings() {
        // The flag is cleared as soon as the request is sent; handleCommonSettings or
        // logCommonSettingsError set it back when the reply is null, not ok or fails, so the next
        // onResume retries.
        LoginApi.getCommonSettings()
                .subscribe((result) -> handleCommonSettings(result), (throwable) -> logCommonSettingsError(throwable));
        AdminConfig.needCommonSettings = false;
    }

    private void reportActiveOpen() {
        // Reports "1" on the first open ever and "2" afterwards; the new-user flag is cleared
        // right after the request is sent, not on success, so a failed first report is not sent as
        // "1" again.
        boolean firstOpen = SharedPrefs.getNewUser(getApplicationContext(), true);
        ReportServerApi.postActiveOpenReport(firstOpen ? "1" : "2")
                .subscribe((result) -> ignoreGsonResult(result), (e) -> logActiveOpenError(e));
        if (firstOpen) {
            SharedPrefs.setNewUser(getApplicationContext(), false);
        }
    }

    private void checkActivityInvited() {
        InvitedJoinPlanApi.getActivityInvitedCheck().subscribe(new Observer<com.pelvefen.masti.model.gson.Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(com.pelvefen.masti.model.gson.Gson_Result result) {
                // The dialog shows only when the activity is not finishing, the reply carries an
                // activity message and the web view screen is not active.
                if (!isFinishing() && result != null) {
                    if (result.data != null && ((ResultActivityInvitedCheck) result.data).activityV2AppMsg != null
                            && !ActivityWebViewActivity.active) {
                        MainUtils.showActivityMsgDialog(ActivityMainPage.this, ((ResultActivityInvitedCheck) result.data).activityV2AppMsg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true whenever the pager exists and a language change is pending, so callers stop
     * their own work. With restartNow it clears the flag, stores RTL mode when the language is
     * "ar", relaunches this activity in a cleared task and finishes; without it nothing changes
     * and the flag stays pending. Before initView it always returns false.
     */
    private boolean checkLanguageRestart(boolean restartNow) {
        if (viewPager != null) {
            String language = SharedPrefs.getSelectAppLanguage(getApplicationContext(), "en");
            if (UserManager.getInstance(this).getNeedChangeAppLanguage()) {
                if (restartNow) {
                    UserManager.getInstance(this).setNeedChangeAppLanguage(false);
                    GeneralPreference.setRtlLanguage("ar".equals(language));
                    DeviceUtils.startActivityClearTask(getApplication(), ActivityMainPage.class);
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    private void clearWebViewCache(Context context) {
        if (context != null) {
            // Acquires one pooled WebView for this context and releases it at once; it is called
            // from the idle handler.
            WebView webView = WebViewPool.getInstance().acquire(context);
            WebViewPool.getInstance().release(webView);
        }
    }

    /**
     * Deletes children before their directory so the directory is empty when removed; a path that
     * is neither a file nor listable, such as a missing one, is left alone because listFiles
     * returns null.
     */
    private void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else {
            File[] files = f.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
                f.delete();
            }
        }
    }

    private void handleTargetIntent(Intent intent) {
        // The "target" extra is normalized first; a target at this activity only selects its tab,
        // any other is started as its own intent.
        String target = intent.getStringExtra("target");
        if (!TextUtils.isEmpty(target)) {
            String normalizedTarget = ActionRouter.normalizeUrl(target);
            Intent targetIntent = ActionRouter.getActionIntent(this, normalizedTarget);
            if (normalizedTarget.contains(".ActivityMainPage?")) {
                if (targetIntent != null) {
                    String tab = targetIntent.getStringExtra("tab_index");
                    selectTabFromString(tab, "from_action");
                }
            } else {
                startActivity(targetIntent);
            }
        }
        // A "pushType" extra reports the notification click twice, passing the title or an empty
        // string when there is none.
        if (!TextUtils.isEmpty(intent.getStringExtra("pushType"))) {
            JPushUtil.reportClickNotification(intent.getStringExtra("pushType"), getApplicationContext(), "", -1, !TextUtils.isEmpty(intent.getStringExtra("title"))?intent.getStringExtra("title"):"");
            UsageApiImplFun.get().pushReport(this, intent.getStringExtra("pushType"), 2, !TextUtils.isEmpty(intent.getStringExtra("title"))?intent.getStringExtra("title"):"", "0", 2, "1", "0");
        }
    }

    private void handlePushIntent(Intent intent) {
        // Builds the intent from the "masti-params" extra; the click is reported only after
        // startActivity succeeds, and a missing activity is only logged.
        String params = intent.getStringExtra("masti-params");
        if (!MimeUtils.isBlank(params)) {
            Intent targetIntent = MyFirebaseMessagingService.getIntentWithExtra(this, params);
            try {
                startActivity(targetIntent);
                if (!TextUtils.isEmpty(intent.getStringExtra("pushType"))) {
                    JPushUtil.reportClickNotification(intent.getStringExtra("pushType"), getApplicationContext(), "", -1,!TextUtils.isEmpty(intent.getStringExtra("title"))?intent.getStringExtra("title"):"");
                    UsageApiImplFun.get().pushReport(this, intent.getStringExtra("pushType"), 2, !TextUtils.isEmpty(intent.getStringExtra("title"))?intent.getStringExtra("title"):"", "0", 2, "1", "0");
                }
            } catch (ActivityNotFoundException e) {
                LogUtils2.error("MyFirebaseMessagingService ActivityNotFoundException:" + e);
            }
        }
    }

    private void pushInviteToLive(Object message) {
        RoomMessage event = (RoomMessage) message;
        sendInviteToLive(event.invite);
    }

    private void refreshSplashTab() {
        updateMessageBadge();
    }

    /**
     * The invite is dropped if the live fragment has not been built yet.
     */
    private void sendInviteToLive(NtUserInvite invite) {
        Fragment f = (Fragment) fragments.get(TAB_LIVE);
        if (f != null) {
            ((LiveSquareFragment) f).showUserInvite(invite);
        }
    }

    private void scrollToTab(Object message) {
        RoomMessage event = (RoomMessage) message;
        // Values above TAB_PROFILE are clamped to 3 here, and ViewPager clamps a negative one to
        // 0; for example pageIndex 9 opens the profile page.
        int index = event.pageIndex;
        if (index > TAB_PROFILE) {
            index = TAB_PROFILE;
        }
        int minimalIndex = index;
        viewPager.post(() -> setCurrentItemNoAnim(minimalIndex));
    }

    /**
     * Switches to the live tab and shows the popup once the fragment is added; until then it
     * retries every 300 ms through scheduleShowPopRecharge, with popRechargeRetryCount allowing 20
     * retries in total, roughly six seconds.
     */
    private void showPopRechargeOnLive(boolean show) {
        selectTab(TAB_LIVE);
        Fragment fragment = (Fragment) fragments.get(TAB_LIVE);
        if (fragment != null && fragment.isAdded()) {
            ((LiveSquareFragment) fragment).showPopRecharge(show);
        } else if (viewPager != null && !isFinishing() && popRechargeRetryCount++ < 20) {
            // the live fragment is not added yet, try again later
            viewPager.postDelayed(() -> retryShowPopRecharge(show), 300);
        }
    }

    private void retryShowPopRecharge(boolean show) {
        scheduleShowPopRecharge(show);
    }

    private void scheduleShowPopRecharge(boolean show) {
        // AB switch 1 turns the popup off; the request is posted so it runs after the current
        // message.
        if (viewPager != null && !isFinishing() && !GeneralPreference.isAbTestEnabled(1)) {
            viewPager.post(() -> showPopRechargeOnLive(show));
        }
    }

    // check user after position exception
    private void handleCheckAccount(Gson_Result result) {
        // Only a 401 code logs out and opens login; any other reply is ignored.
        if (result.code == 401) {
            UserManager.getInstance(getApplicationContext()).logout();
            ActivityUtils.gotoLoginActivity(this, "server_response_need_login", "login_others");
        }
    }

    private boolean wasLoggedIn;
    private boolean canCheckIn;
    private long lastResumeTime = 0L;

    @Override
    protected void onStart() {
        super.onStart();
        UserManager instance = UserManager.getInstance(getApplicationContext());
        if (instance != null && instance.getIsLogin()) {
            // Compares with the state saved in onStop: a user logged out at the last stop, or a
            // different user id, refreshes the news and profile pages. On the first start
            // wasLoggedIn may be true but lastUserId is null, so equals returns false and both
            // pages refresh if built.
            if (!wasLoggedIn || !instance.getUserId().equals(lastUserId)) {
                Fragment fragment = (Fragment) fragments.get(TAB_NEWS);
                if (fragment != null) {
                    ((MessageTabFragment) fragment).refreshData();
                }
                fragment = (Fragment) fragments.get(TAB_PROFILE);
                if (fragment != null) {
                    ((UserCenterFragment) fragment).loadUserData();
                }
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves who was logged in when the screen left view, for onStart to compare against.
        UserManager instance = UserManager.getInstance(getApplicationContext());
        if (instance != null && instance.getIsLogin()) {
            wasLoggedIn = true;
            lastUserId = instance.getUserId();
        } else {
            wasLoggedIn = false;
        }
    }

    private String lastUserId;

    /**
     * Returning false tells the MessageQueue to remove the idle handler, so this runs once.
     */
    private boolean onIdleRequestPermission() {
        clearWebViewCache(this);
        return false;
    }

    private void scheduleIdleTasks() {
        Looper.myQueue().addIdleHandler(() -> onIdleRequestPermission());
    }

    /**
     * When the server's ad version differs from the stored one (default -1), the new version and
     * list are saved, "key_preffer_ad_pos" is reset to 0 and the cached files are deleted. In
     * every case the images are cached again after the reply's delay in milliseconds, which skips
     * files that still exist.
     */
    private void handleSplashAd(Gson_Result result) {
        if (result != null && result.data != null) {
            if (((ResultSplashInfo) result.data).version != SharedPrefs.getLong2(getApplicationContext(), "sp_ad", "key_preffer_ad_version", -1L)) {
                SharedPrefs.putLong2(getApplicationContext(), "sp_ad", "key_preffer_ad_version", ((ResultSplashInfo) result.data).version);
                SharedPrefs.putObject(getApplicationContext(), ((ResultSplashInfo) result.data).list, new TypeToken<List<ItemSplash>>() {
                }.getType(), "key_preffer_ad_list");
                SharedPrefs.putInt2(getApplicationContext(), "sp_ad", "key_preffer_ad_pos", 0);
                deleteRecursively(new File(StoragePaths.getCachePath("ad")));
            }
            new Handler().postDelayed(() -> handleSplashInfo(result), ((ResultSplashInfo) result.data).delay);
        }

    }

    private void handleSplashError(Throwable e) {
        e.printStackTrace();
        // Printed and reported with the error message under the splash exception event.
        UsageApiImpl.get().report(getApplicationContext(), "event_splash_exception_error", "splash_api_" + e.getMessage());
    }

    private void fetchSplashInfo() {
        // Runs on each onResume that reaches the end; the schema request is issued only while no
        // schema is held yet.
        CommonLiveApiImpl.getSplashInfo().subscribe((result) -> handleSplashAd(result), e -> handleSplashError(e));
        loadMainPageSchema();
    }

    private void playTopAnimation(String skinAnimation) {
        if (skinAnimView == null) {
            return;
        }
        // The file is loaded through MediaFileCache and played once; a load failure hides the
        // view.
        MediaFileCache.Companion.loadFile(this, skinAnimation, new MediaFileCache.LoadListener() {
            @Override
            public void loadFailed(String url) {
                skinAnimView.setVisibility(View.GONE);
            }

            @Override
            public void loadSuccess(File file) {
                skinAnimView.setVisibility(View.VISIBLE);
                skinAnimView.startPlay(file);
            }
        });
    }

    /**
     * Applies the stored schema right away when its actState is 1, then asks the server; the reply
     * only updates the stored copy, which is applied on the next activity that loads it, except
     * that the top animation may play at once.
     */
    private void loadMainPageSchema() {
        if (mainPageSchema != null) {
            return;
        }
        mainPageSchema = GeneralPreference.getMainPageSchema();
        if (mainPageSchema != null && mainPageSchema.getActState() == 1) {
            applySkin(mainPageSchema);
        }
        CommonLiveApiImpl.getMainPageSchema().subscribe((gsonResult) -> handleMainPageSchema(gsonResult), (throwable) -> logMainPageError(throwable));
    }

    /**
     * A missing or failed reply and an actState of 2 both clear the stored schema. Otherwise the
     * skin is preloaded and stored when nothing was held or the version changed: held version 3
     * with server version 4 stores the new one, while 3 and 3 change nothing.
     */
    private void handleMainPageSchema(BasicResponse response) {
        if (response != null && response.isOk()) {
            MainPageSchema current = (MainPageSchema) response.data;
            skinAnimation = current.getAnimation();
            if (!TextUtils.isEmpty(current.getAnimation()) && this.animationReady) {
                playTopAnimation(current.getAnimation());
            }

            if (current.getActState() != 2) {
                if (mainPageSchema == null || mainPageSchema.getVersion() != current.getVersion()) {
                    preloadSkin(current);
                    GeneralPreference.setMainPageSchema((MainPageSchema) response.data);
                }
            } else {
                //活动已下线 清空localcache
                GeneralPreference.setMainPageSchema(null);
            }
        } else {
            //没有Schema 清空 localCache;
            GeneralPreference.setMainPageSchema(null);
        }
    }

    /**
     * An mp4 skin plays looped in liveSkinAnimView with the image hidden, and a load failure shows
     * the image instead; any other skin loads into skinImageView. Tab icons then take new
     * animations by icon type.
     */
    private void applySkin(MainPageSchema mainPageSchema) {
        //先加载缓存的动画皮肤
        if (mainPageSchema.getSkin().contains(".mp4")) {
            MediaFileCache.Companion.loadFile(this, mainPageSchema.getSkin(), new MediaFileCache.LoadListener() {
                @Override
                public void loadFailed(String url) {
                    if (skinImageView != null) {
                        skinImageView.setVisibility(View.VISIBLE);
                    }
                    if (liveSkinAnimView != null) {
                        liveSkinAnimView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void loadSuccess(File file) {
                    if (liveSkinAnimView != null) {
                        liveSkinAnimView.setVisibility(View.VISIBLE);
                        // Integer.MAX_VALUE loops is the largest count AnimView can take, so the
                        // skin keeps playing while the screen is open.
                        liveSkinAnimView.setLoop(Integer.MAX_VALUE);
                        liveSkinAnimView.startPlay(file);
                    }
                    if (skinImageView != null) {
                        skinImageView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ImageLoader.loadUrlKeyed(this, mainPageSchema.getSkin(), skinImageView);
            if (skinImageView != null) {
                skinImageView.setVisibility(View.VISIBLE);
            }
            if (liveSkinAnimView != null) {
                liveSkinAnimView.setVisibility(View.GONE);
            }
        }
        if (null != mainPageSchema.getIcons()) {
            for (SchemaIcon tabIcon : mainPageSchema.getIcons()) {
                LottieCompositionFactory.fromUrl(AppBase.getInstance(), tabIcon.getAnimIconUrl())
                        .addListener(e -> setTabIconComposition(tabIcon, e));
            }
        }
    }

    private void setTabIconComposition(SchemaIcon tabIcon, LottieComposition e) {
        // Icon types 0 to 3 match the tab indices live, game, message and profile; any other type
        // is ignored.
        if (tabIcon.getType() == 0) {
            liveIcon.setComposition(e);
        } else if (tabIcon.getType() == 1) {
            gameIcon.setComposition(e);
        } else if (tabIcon.getType() == 2) {
            messageIcon.setComposition(e);
        } else if (tabIcon.getType() == 3) {
            meIcon.setComposition(e);
        }
    }

    /**
     * Builds one colon-separated string of key=value parts: device uuid, IMEI, MAC without colons,
     * model, the uuid again, packageSource 1 or 2, then the referrer part, e.g.
     * "deviceId=U:imei=I:macid=M:model=X:deviceId_jp=U:packageSource=2:uid=N". It passes it with
     * the key from SecretKeyHolder through XorCipher.xorDecrypt and posts the result with
     * reportGoogleInstall.
     */
    private void reportInstallReferrer(final Context context, final String from) {
        if (isFinishing() || (null == context) || (null == context.getApplicationContext())) {
            return;
        }
        String referrer = "";
        int isCustomChannel = 0;    //0标识正常情况，1标识渠道打包
        // A pending Play referrer report uses the saved referrer text and packageSource 1.
        if (SharedPrefs.getGoogleInstallNeedReport(context, false)) {
            referrer = SharedPrefs.getGoogleInstallReferrer(context, "null");
            isCustomChannel = 1;
        } else {
            // Otherwise it stops once a Play referrer has been saved or the share report has
            // already been tried. The share flag is set to 1 before the package file is read, so
            // this path runs at most once even if reading or parsing fails.
            if (SharedPrefs.getGoogleInstallFlag(context, false) || SharedPrefs.getShareUserNeedReport(context, 0) != 0) {
                return;
            } else {
                SharedPrefs.setShareUserNeedReport(context, 1);
                String base64Info = DeviceUtils.readTrailingText(new File(DeviceUtils.getPackageCodePath(AppBase.getInstance())));
                if (MimeUtils.isBlank(base64Info)) {
                    return;
                }
                // The trailing text of the app's own package file is parsed as JSON into
                // ItemShareReportInstall, and its uid becomes the referrer part.
                ItemShareReportInstall itemShareReportInstall = new Gson().fromJson(base64Info, ItemShareReportInstall.class);
                referrer = "uid=" + itemShareReportInstall.uid;
            }
        }
        StringBuffer buffer = new StringBuffer();
        DeviceId deviceId = new DeviceId(context.getApplicationContext());
        String deviceIdValue = deviceId.getDeviceUuid();
        buffer.append("deviceId=").append(deviceIdValue);
        buffer.append(":").append("imei=").append(JPushUtil.getImei(context, ""));
        //macid
        String macID = NetworkInfoUtil.getMacAddress(context);
        if (!MimeUtils.isBlank(macID)) {
            macID = macID.replaceAll(":", "");
        }
        buffer.append(":").append("macid=").append(macID);
        //model
        buffer.append(":").append("model=").append(Build.MODEL);
        buffer.append(":").append("deviceId_jp=").append(deviceIdValue);
        if (isCustomChannel != 0) {
            buffer.append(":").append("packageSource=").append("1");
        } else {
            buffer.append(":").append("packageSource=").append("2");
        }
        buffer.append(":").append(referrer);
        String info = buffer.toString();
        String encodeInfo = XorCipher.xorDecrypt(info, SecretKeyHolder.getSecretKey());
        try {
            // When the marker file exists on external storage the first argument is "masti_mark";
            // otherwise the file is created and the device uuid is sent; any exception sends its
            // text instead.
            File markFile = new File(Environment.getExternalStorageDirectory(), ".datamark");
            if (markFile.exists()) {
                reportGoogleInstall("masti_mark", encodeInfo);
            } else {
                markFile.createNewFile();
                reportGoogleInstall(deviceIdValue, encodeInfo);
            }
        } catch (Exception e) {
            reportGoogleInstall("error:" + e.toString(), encodeInfo);
        }

    }

    private void reportGoogleInstall(String deviceId, String encodeInfo) {
        PostActionApi.getReportGoogleInstall(deviceId, encodeInfo)
                .subscribe((resp) -> handleGoogleInstallReport(resp), e -> logGoogleInstallError(e));
    }

    private void handleGoogleInstallReport(com.pelvefen.masti.model.gson.Gson_Result gson_result) {
        // Only a 200 code clears the need-report flag; otherwise the report is sent again the next
        // time this activity starts the referrer flow.
        if (null != gson_result && gson_result.code == 200) {
            SharedPrefs.setGoogleInstallNeedReport(getApplicationContext(), false);
        }
    }

    /**
     * Held so onDestroy can end the connection if the setup callback has not done so.
     */
    private InstallReferrerClient installReferrerClient;

    /**
     * 异步
     *
     * @param context
     * @param from
     */
    private void fetchInstallReferrer(final Context context, final String from) {
        // Once a Play referrer flag is saved, the client is skipped and reportInstallReferrer runs
        // directly, returning early when nothing is pending. Otherwise it connects; on OK it saves
        // the flags and referrer, marks the install organic when the referrer contains
        // "utm_source=google-play&utm_medium=organic" but not "utm_source=usr_", and reports. The
        // connection is ended after the setup callback whatever its outcome, and a
        // SecurityException on connect is ignored.
        if (SharedPrefs.getGoogleInstallFlag(getApplicationContext(), false)) {
            reportInstallReferrer(context, from);
        } else {
            try {
                installReferrerClient = InstallReferrerClient.newBuilder(this).build();
                installReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            try {
                                ReferrerDetails response = installReferrerClient.getInstallReferrer();
                                if (response != null) {
                                    SharedPrefs.setGoogleInstallFlag(context, true);
                                    SharedPrefs.setGoogleInstallNeedReport(context, true);
                                    String referrer = response.getInstallReferrer();
                                    if ((null != referrer) && !referrer.contains("utm_source=usr_")
                                            && referrer.contains("utm_source=google-play&utm_medium=organic")) {
                                        SharedPrefs.setGoogleInstallNature(context, true);
                                    }
                                    SharedPrefs.setGoogleInstallReferrer(context, referrer);
                                    reportInstallReferrer(context, from);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (installReferrerClient != null) {
                            try {
                                installReferrerClient.endConnection();
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            } catch (SecurityException e) {
            }
        }
    }

    private void cacheSplashAds(List<ItemSplash> adList) {
        // Moves file caching off the calling thread to the TaskEngine executor.
        TaskEngine.getInstance().getExecutor().execute(() -> cacheSplashImages(adList));
    }

    private void fetchFollowingList() {
        // Reads the following table on the TaskEngine executor rather than the calling thread.
        TaskEngine.getInstance().getExecutor().execute(() -> loadFollowingUids());
    }

    private void fetchReferrerOf(Context context) {
        fetchReferrerWith(context, null);
    }

    private void fetchReferrerWith(Context context, String from) {
        fetchInstallReferrer(context, from);
    }

    private void refreshBadgeForTab(int tabId) {
        Fragment fragment = (Fragment) fragments.get(TAB_NONE);
    }

    private void fetchCheckNews() {
        CommentApi.getCheckNews().subscribe((result) -> handleEnterAppParams(result), (e) -> handleEnterAppError(e));
    }

    private void handleEnterAppParams(com.pelvefen.masti.model.gson.Gson_Result result) {
        if (null == result) {
            return;
        }
        // On an ok reply it updates the profile badge and news count and adds the reply's unread
        // follow posts to the saved count, e.g. saved 3 plus 2 unread stores 5; both coins and
        // thumbnail must be non-blank for the image dialog.
        if (result.isOk() && result.data != null) {
            updateMeBadge(((ResultGetEnterAppParams) result.data).meCount);
            ChatUtils.getInstance().setTotalNewsCount(((ResultGetEnterAppParams) result.data).count);
            int count = SharedPrefs.getFollowNewPostCount(getApplicationContext(), 0);
            if (((ResultGetEnterAppParams) result.data).unReadFollowPostCount > 0) {
                refreshBadgeForTab(count + ((ResultGetEnterAppParams) result.data).unReadFollowPostCount);
                SharedPrefs.setFollowNewPostCount(getApplicationContext(), count + ((ResultGetEnterAppParams) result.data).unReadFollowPostCount);
            } else {
                if (count > 0) {
                    refreshBadgeForTab(count);
                }
            }
            updateMessageBadge();
            if (!MimeUtils.isBlank(((ResultGetEnterAppParams) result.data).coins) && !MimeUtils.isBlank(((ResultGetEnterAppParams) result.data).thumbnail)) {
                MainUtils.showImageDialog(this, ((ResultGetEnterAppParams) result.data).coins, ((ResultGetEnterAppParams) result.data).thumbnail);
            }
            return;
        }
        // A reply that needs login opens the login screen.
        if (result.needLogin()) {
            ActivityUtils.gotoLoginActivity(this);
        } else {
            refreshBadgeForTab(SharedPrefs.getFollowNewPostCount(getApplicationContext(), 0));
        }
    }

    private void handleEnterAppError(Throwable e) {
        refreshBadgeForTab(SharedPrefs.getFollowNewPostCount(getApplicationContext(), 0));
        e.printStackTrace();
    }

    private void fetchLiveFollow() {
        CommonLiveApiImpl.getLiveFollow(UserManager.getInstance(this).getToken()).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result result) {
                // The follow data is passed to the floating view only while the activity is not
                // finishing.
                if (!isFinishing()) {
                    if (result != null) {
                        FloatViewManager.getInstance().updateFollow((ResultLiveFollow) result.data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void fetchCanCheckIn() {
        // Skipped while the live tab is showing; before initView the pager is null and the request
        // is sent.
        if (null != viewPager && viewPager.getCurrentItem() == TAB_LIVE) {
            return;
        }
        CommentApi.postCanCheckIn().subscribe((resp) -> handleCanCheckIn(resp), e -> logCanCheckInError(e));
    }

    private void handleCommonSettings(com.pelvefen.masti.model.gson.Gson_Result result) {
        // A null result sets the flag again so the next onResume repeats the request.
        if (result == null) {
            // common settings request error, need to call it next time
            AdminConfig.needCommonSettings = true;
            return;
        }
        if (result.isOk() && result.data != null && ((Gson_JsonData) result.data).jsonData != null) {
            // Each field of the reply's ItemCommonSettings is copied into the AdminConfig statics
            // and the helper classes that read them.
            AdminConfig.enterAppRateUsThreshold = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).enterAppRateUsThreshold;
            AdminConfig.rateAppThreshold = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).upvotesRateUsThreshold;
            AdminConfig.shareNumThreshold = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).shareNumThreshold;
            AdminConfig.displayMoneyEntrance = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).displayMoneyEntrance;
            AdminConfig.displayMoneyEntranceForDetailsPage = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).displayMoneyEntranceForDetailsPage;
            AdminConfig.displayMoneyEntranceWhiteList = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).displayMoneyEntranceWhiteList;
            AdminConfig.displayMoneyEntranceBlackList = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).displayMoneyEntranceBlackList;
            AdminConfig.shareDescForReward = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).shareDescForReward;
            AdminConfig.sShareDescForRewardMultiLanguage = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).sShareDescForRewardMultiLanguage;
            AdminConfig.sShareDescForRewardStatusMultiLanguage = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).sShareDescForRewardStatusMultiLanguage;
            AdminConfig.adminIds = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).userIdsCanDeletPeost;
            AdminConfig.whatsAppLink = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).guideToWhatsappUrl;
            AdminConfig.hideDownloadEntry = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).hideDownloadEntry;
            AdminConfig.shareUrlPrefix = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).shareUrlPersonal;
            AdminConfig.readContactsPercent = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).readContactsPercent;
            AdminConfig.coinsCount = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).coinsCount;
            AdminConfig.adWhichShow = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adWhichShow;
            AdminConfig.adShowPosition = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adShowPosition;
            AdminConfig.adWhichShowPlayeOver = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adWhichShowPlayeOver;
            AdminConfig.adWhichShowNews = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adWhichShowNews;
            AdminConfig.adWhichShowInsert = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adWhichShowInsert;
            AdminConfig.adWhichShowRewardBack = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adWhichShowRewardBack;
            AdminConfig.shareOverTime = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).shareOverTime;
            AdminConfig.switchCheckIn = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).switchCheckIn;
            AdminConfig.adShowPlayTime = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adShowPlayTime;
            AdminConfig.adShowType = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).adShowType;
            defaultShareUrl = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).defaultShareUrl;
            AdminConfig.refundPolicyUrl = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlRefund;
            AdminConfig.urlIntellectual = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlIntellectual;
            AdminConfig.urlAbout = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlAbout;
            AdminConfig.contactUsUrl = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlContact;
            AdminConfig.userDefaultTabIndex = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).userDefaultTabIndex;
            AdminConfig.privacyPolicyUrl = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlPrivacy;
            AdminConfig.userAgreementUrl = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).urlTermOfService;
            AdminConfig.autoPlayFirst = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).autoPlayFirst;
            AdminConfig.shareAllowed = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).shareWhatsappSuccess;
            MomentTypes.setItems(((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).musicCardConfig);
            GiftHolder.setCurrentGift(((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).fasterSendGift);
            ImLoginUtils.account = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).mccs;
            ImLoginUtils.loginSource = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).hostChanger;
            // Host choice arrays are replaced only when the reply has at least one entry, so an
            // empty list keeps the previous choices.
            if (((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).funHost != null && ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).funHost.length > 0) {
                CommonDialogs.userHostChoices = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).funHost;
            }
            if (((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).liveHost != null && ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).liveHost.length > 0) {
                CommonDialogs.roomHostChoices = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).liveHost;
            }
            AppUpdate appUpdate = ((ItemCommonSettings) ((Gson_JsonData) result.data).jsonData).appUpdateConfig;
            // The update config applies only when the saved user level, default 1, is at least the
            // config's vipLevel.
            if (appUpdate != null
                    && GeneralPreference.getUserLevel(1) >= appUpdate.getVipLevel()) {
                // Type 0 treats the first version code as a minimum: codes [120] with app version
                // 115 prompts, 120 or above does not; mode 0 uses AppUpdateManager, mode 1 the
                // dialog, any other mode nothing.
                if (appUpdate.getUpdateType() == 0) {
                    if (appUpdate.getVersionCodes() == null
                            || appUpdate.getVersionCodes().size() <= 0
                            || CommonUtils.getAppVersionCode() >= appUpdate.getVersionCodes().get(0)) {
                        return;
                    }

                    if (appUpdate.getUpdateMode() == 0) {
                        AppUpdateManager appUpdateManager = new AppUpdateManager(this);
                        appUpdateManager.checkForUpdate();
                    } else if (appUpdate.getUpdateMode() == 1) {
                        showUpdateDialog(appUpdate.getTitle(), appUpdate.getUpdateAction(), appUpdate.isCanUseNormal());
                    }

                } else {
                    // Any other type proceeds only for type 1, which prompts when the app version
                    // equals one of the listed codes and stops at the first match.
                    if (appUpdate.getVersionCodes() == null
                            || appUpdate.getVersionCodes().size() <= 0
                            || appUpdate.getUpdateType() != 1) {
                        return;
                    }

                    for (int versionCode : appUpdate.getVersionCodes()) {
                        if (CommonUtils.getAppVersionCode() == versionCode) {
                            if (appUpdate.getUpdateMode() == 0) {
                                AppUpdateManager appUpdateManager = new AppUpdateManager(this);
                                appUpdateManager.checkForUpdate();
                            } else if (appUpdate.getUpdateMode() == 1) {
                                showUpdateDialog(appUpdate.getTitle(), appUpdate.getUpdateAction(), appUpdate.isCanUseNormal());
                            }
                            return;
                        }
                    }
                }
            }
        } else {
            // common settings request error, need to call it next time
            AdminConfig.needCommonSettings = true;
        }
    }

    /**
     * Holds the activity weakly so a posted task does not keep a destroyed page alive, and does
     * nothing once the page is gone or finishing.
     */
    static class FollowingRefreshTask implements Runnable {
        private final WeakReference<ActivityMainPage> pageRef;

        FollowingRefreshTask(ActivityMainPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void run() {
            ActivityMainPage page = pageRef.get();
            if (page == null || page.isFinishing() || page.fragments == null) {
                return;
            }
            // every following list (the fragments listen on BaseListFragment) loads its data again
            BaseListFragment.notifyAllFollowingListLoadData();
        }
    }
}
