/*
 * Builds the live square screen: a two-page ViewPager of room lists under a custom TabLayout, and
 * a top bar with a notice banner, a daily task entrance, a room guide, and sign-in and my-room
 * entrances. onCreateView inflates the layout, starts the notice, guide and daily-task requests,
 * and calls initData. initData does its main work once per instance: it connects RTM, preloads
 * gifts, builds the pager, handles a push launch and schedules the day-sign and tracker prompts.
 * Page fragments are cached in tabFragments under the keys "0" and "1" so later refresh calls can
 * reach them. The fragment listens on the EventBus between onCreateView and onDestroyView, and
 * handleEvent turns RoomMessage types into tab switches, notice reloads and entrance updates. A
 * first-tab refresh asked for by a type-16 message is kept in needRefreshFirstTab until
 * refreshFirstTab runs with page 0 selected.
 */
package com.prilelor.livevoice.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.DailyTaskData;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemLinkRange;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ItemNoticeButton;
import com.prilelor.livevoice.model.bean.ResultLiveNotice;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.billing.BillingWindowManager;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.common.newuser.Tracker;
import com.prilelor.livevoice.model.common.newuser.TrackerPermission;
import com.prilelor.livevoice.model.liveroom.common.CommonSettingsApiImpl;
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.MyHomeState;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.model.signin.DaySignApiImpl;
import com.prilelor.livevoice.model.signin.DaySignData;
import com.prilelor.livevoice.model.signin.DaySignManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.net.message.NtSomeStateChanged;
import com.prilelor.livevoice.net.message.NtSpecialAttentionV2Invite;
import com.prilelor.livevoice.net.message.NtUserInvite;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityAddRoom;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.SystemBarUtils;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.analytics.AnalyticsUtils;

import app.event.model.RoomMessage;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import app.resources2.StringResources;

import app.ui.fragment.TabContainerFragment;

import live.notice.NoticeDispatcher;

import game.invite.top.GameInviteTopDialog;

import action.ActionRouter;

import events.EventBus;
import events.EventHandler;

/**
 * Acts as the click listener for the search button and the my-room entrance, and as the EventBus
 * handler for the RoomMessage types accepted in getSupportedEventTypes.
 */
public class LiveSquareFragment extends BaseFragment implements View.OnClickListener, EventHandler {

    @Override
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Room link that onLoginRequired enters when asked to. It is read in this class but never
     * assigned here.
     */
    public static String roomListUrl;
    /** This page's name where the main page routes an action to it (RoomCommandHelper.runAction). */
    public static final String PAGE_NAME = "LiveSquareFragment";
    /** The room and game that a room link asked for while logged out (set by the room screens). */
    public static String pendingRoomId;
    public static String pendingGameId;
    public static String shareUrl;
    private View rootView;
    private View noticeView;
    private View roomGuideView;
    private TextView noticeText;
    private View noticeCloseView;
    private ImageView signInIcon;
    private String extraFromPage;
    /**
     * initData compares this with the current layout's view_pager, so a recreated view gets a new
     * adapter and tabs while the rest of initData stays skipped.
     */
    private ViewPager viewPager;
    /**
     * Holds the tab_layout that setupViewPager fills. It must be found before the pager is built,
     * which is why onCreateView assigns it before loadInitialData.
     */
    private View tabContainer;
    private String setTopParam;
    /**
     * Built lazily from user_invite_stub on the first showUserInvite and updated for later
     * invites. onDestroyView dismisses and clears it, so the next view's stub is used.
     */
    private GameInviteTopDialog inviteView;

    /**
     * Inflates one tab item with no parent and sets its title. setupViewPager calls it once per
     * page.
     */
    public View createTabView(Context context, String title) {
        View tabView = LayoutInflater.from(context).inflate(IdResources.live_square_tab_item, null);
        TextView tabTitleView = (TextView) tabView.findViewById(ResourceIds2.tab_title);
        tabTitleView.setText(title);
        return tabView;
    }

    /**
     * Page fragments keyed by their position as a string ("0", "1"), filled by the adapter's
     * getItem. The refresh methods read pages back from here, so a page that was never built has
     * no entry.
     */
    private HashMap tabFragments = new LinkedHashMap();
    /**
     * True from onPause until the end of onResume. handleEvent refreshes the first tab right away
     * only while this is false.
     */
    private boolean paused = false;
    /**
     * Set by a type-16 RoomMessage and consumed by refreshFirstTab once page 0 is the selected
     * tab. setAutoRefresh(false) drops it.
     */
    private boolean needRefreshFirstTab = false;
    /**
     * Guards the one-time part of initData for this instance.
     */
    private boolean dataLoaded;
    /**
     * Page to open first, and afterwards the last page chosen. It starts at 1, but onCreateView
     * overwrites it from the stored last index and the arguments before the pager is built.
     */
    private int selectedTab = 1;
    // 我的页面的选中Channel的index
    private int subSelectedTab = 0;

    /**
     * Makes a TextView's tap highlight transparent, so tapping a link span in the notice leaves no
     * colored box behind. Views that are not TextViews are ignored.
     */
    private void clearTextHighlight(Context context, View targetView) {
        if (targetView instanceof TextView) {
            TextView messageTextView = (TextView) targetView;
            // Highlight
            messageTextView.setHighlightColor(
                    context.getResources().getColor(
                            android.R.color.transparent));
        }
    }

    /**
     * read arguments
     */
    private void readArguments() {
        // The arguments carry both indices as strings. An empty or missing value leaves the field
        // as it was. An unparsable value such as "abc" falls back to the stored
        // GeneralPreference.getLastOutIndex or getLastOutMeIndex.
        if (getArguments() != null) {
            String index = getArguments().getString("selected_index");
            String subIndex = getArguments().getString("sub_selected_index");
            if (!TextUtils.isEmpty(index)) {
                try {
                    int selected = Integer.parseInt(index);
                    this.selectedTab = selected;
                } catch (NumberFormatException e) {
                    this.selectedTab = GeneralPreference.getLastOutIndex();
                }
            }
            if (!TextUtils.isEmpty(subIndex)) {
                try {
                    int selectedSubIndex = Integer.parseInt(subIndex);
                    this.subSelectedTab = selectedSubIndex;
                } catch (NumberFormatException e) {
                    this.subSelectedTab = GeneralPreference.getLastOutMeIndex();
                }
            }
        }
    }

    /**
     * Attaches the adapter, builds one custom tab per page, links tabs and pager both ways, and
     * opens selectedTab. initData calls it on its first run and again whenever the view was
     * recreated. An offscreen limit of 2 keeps both pages alive once they are built.
     */
    private void setupViewPager() {
        this.viewPager = (ViewPager) this.rootView.findViewById(ResourceIds2.view_pager);
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CommonUtils.logDebug("IndexDebug", "Position : " + position);
                Fragment fragment = null;
                // The size check runs before the lookup. With only "0" stored (size 1), position 1
                // skips the map, builds a new page and stores it under "1".
                if (LiveSquareFragment.this.tabFragments.size() > position) {
                    fragment = (Fragment) LiveSquareFragment.this.tabFragments.get("" + position);
                }
                if (fragment == null) {
                    // getCount returns 2, so only positions 0 and 1 are asked for. Position 0
                    // builds RoomTabsFragment from the indices and arguments read in onCreateView,
                    // and position 1 falls to the FragmentRoomTabList branch.
                    if (position == 0) {
                        fragment = RoomTabsFragment.newInstance("2", setTopParam, selectedTab, subSelectedTab, extraFromPage);
                    } else if (position == 2) {
                        fragment = TabContainerFragment.newInstance();
                    } else {
                        fragment = FragmentRoomTabList.Companion.newInstance();
                    }
                    try {
                        CommonUtils.logDebug("IndexDebug", "Key : " + position);
                        LiveSquareFragment.this.tabFragments.put("" + position, fragment);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return LiveSquareFragment.this.getString(ResourceIds3.live_tab_me);
                } else if (position == 1) {
                    return LiveSquareFragment.this.getString(ResourceIds3.live_tab_explore);
                } else if (position == 2) {
                    return "Report";
                }
                return "";
            }

            @Override
            public int getCount() {
                // This count sets both the number of pager pages and, through the loop below, the
                // number of tabs.
                return 2;
            }
        });
        final TabLayout tabLayout = (TabLayout) this.tabContainer.findViewById(ResourceIds2.tab_layout);

        // Adds one custom tab per page, titled from getPageTitle, so tab i always matches page i.
        for (int i = 0; i < this.viewPager.getAdapter().getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(getContext(), this.viewPager.getAdapter().getPageTitle(i) + ""));
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles the tab text through CommonUtils.updateTabTextSize with 22 and 18
                // before the pager moves.
                CommonUtils.updateTabTextSize(tabLayout, tab, 22, 18);
                int position = tab.getPosition();
                LiveSquareFragment.this.viewPager.setCurrentItem(position);
                String pageLabel = null;
                // Selecting page 0 also asks the Me page to refresh if it is visible. Every
                // selection is reported with its page label and stored as the last index.
                // refreshFirstTab is then tried, so a deferred refresh runs as soon as page 0 is
                // chosen.
                if (position == 0) {
                    refreshRoomTab();
                    pageLabel = "Me";
                } else if (position == 1) {
                    pageLabel = "Explore";
                } else if (position == 2) {
                    pageLabel = "New";
                }
                if (!TextUtils.isEmpty(pageLabel)) {
                    UsageApiImpl.get().report(mActivity, "event_live_square_display", pageLabel);
                }
                LiveSquareFragment.this.selectedTab = position;
                GeneralPreference.setLastOutIndex(LiveSquareFragment.this.selectedTab);
                LiveSquareFragment.this.refreshFirstTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // A tap on the tab already shown counts as a refresh request. It is reported with the
            // tab position, e.g. live_tab_1, and refreshCurrentTab reloads that page. If the pager
            // shows another page, the tap is handled like a new selection.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                CommonUtils.updateTabTextSize(tabLayout, tab, 22, 18);
                int position = tab.getPosition();

                // 在已被选中的情况下的点击是在特殊的位置 点击应该是刷新 而不是点击
                if (position == viewPager.getCurrentItem()) {
                    UsageApiImpl.get().report(getContext(), "event_live_refresh_tab_click", "live_tab_" + tab.getPosition());
                    refreshCurrentTab();
                } else {
                    LiveSquareFragment.this.viewPager.setCurrentItem(position);
                    String pageLabel = null;
                    if (position == 0) {
                        refreshRoomTab();
                        pageLabel = "Me";
                    } else if (position == 1) {
                        pageLabel = "Explore";
                    } else if (position == 2) {
                        pageLabel = "New";
                    }
                    if (!TextUtils.isEmpty(pageLabel)) {
                        UsageApiImpl.get().report(mActivity, "event_live_square_display", pageLabel);
                    }
                    LiveSquareFragment.this.selectedTab = position;
                    GeneralPreference.setLastOutIndex(LiveSquareFragment.this.selectedTab);
                    LiveSquareFragment.this.refreshFirstTab();
                }
            }
        });
        // Keeps the tab strip in step with swipes. Moving the pager selects the matching tab,
        // which runs onTabSelected above.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Reports the page opened first. Here page 0 is labeled Related, while a tab selection
        // labels it Me.
        String pageLabel = null;
        if (this.selectedTab == 0) {
            pageLabel = "Related";
        } else if (this.selectedTab == 1) {
            pageLabel = "Explore";
        } else if (this.selectedTab == 2) {
            pageLabel = "New";
        }
        if (!TextUtils.isEmpty(pageLabel)) {
            UsageApiImpl.get().report(this.mActivity, "event_live_square_display", pageLabel);
        }
        // Only page 0 has its tab restyled here. A move to another page reaches onTabSelected
        // through the page-change listener, and that restyles the tab.
        if (this.selectedTab == 0) {
            CommonUtils.updateTabTextSize(tabLayout, tabLayout.getTabAt(0), 22, 18);
        }
        // false opens the stored page without a scroll animation.
        this.viewPager.setCurrentItem(this.selectedTab, false);
    }

    /**
     * Fetches RTM info with the stored user token and preloads gifts, both with the application
     * context. Success needs no action. On failure only error code 8 is handled, by sending an
     * rtm_connected client report.
     */
    private void initRtmAndGift() {
        RtmInfoApiImpl.get().getRtmInfo(RoomState2.getInstance().loadUserToken(this.mActivity.getApplicationContext()), new RtmInfoApiImpl.OnRtmLoginListener() {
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
        GiftLoadApiImpl.get().preLoadGift(this.mActivity.getApplicationContext());
    }

    private void requestTrackerPermissions() {
        CommonLiveApiImpl.getTrackerPermissions()
                .subscribe((trackerPermission) -> onTrackerPermissions(trackerPermission), LiveSquareFragment::logError);
    }

    /**
     * Stores the permission list as pinned users on RoomState2 only when the result exists, is ok
     * and carries data. Any other result leaves RoomState2 untouched.
     */
    private static void onTrackerPermissions(Gson_Result<TrackerPermission> trackerPermission) {
        if (trackerPermission == null || !trackerPermission.isOk() || trackerPermission.data == null) {
            return;
        }
        RoomState2.getInstance().setPinnedUsers(trackerPermission.data.getPermissions());
    }

    /**
     * Hides the banner, rebinds its views and requests the notices. The banner becomes visible
     * again only from handleNoticeResult. It runs from onCreateView and again on RoomMessage 49
     * and 84, and each run replaces the click listeners.
     */
    private void loadLiveNotice() {
        this.noticeView = this.rootView.findViewById(ResourceIds2.notice_layout);
        this.noticeView.setVisibility(View.GONE);
        this.noticeText = (TextView) this.noticeView.findViewById(ResourceIds2.notice_button);
        this.noticeCloseView = this.noticeView.findViewById(ResourceIds2.notice_close);
        CommonLiveApiImpl.getLiveNotice(GeneralPreference.getToken(), "25", null).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            private void onNoticeButtonClick(final ItemLiveNotice notice, ItemNoticeButton actionBean, View v) {
                AnalyticsUtils.logEvent(LiveSquareFragment.this.mContext, "event_warning_view_click", notice.data.contentType);
                ActionRouter.startTarget(LiveSquareFragment.this.mContext, actionBean.action, actionBean.defaultAction);
            }

            private void onNoticeCloseClick(final ItemLiveNotice notice, View v) {
                if (LiveSquareFragment.this.noticeView != null) {
                    LiveSquareFragment.this.postNoticeClose(String.valueOf(notice.id));
                    LiveSquareFragment.this.noticeView.setVisibility(View.GONE);
                }
            }

            // Shows the first notice of type 8 and ignores all others. If that notice has empty
            // content, the banner is hidden and the loop stops. If no type-8 notice is listed, the
            // banner stays hidden, as loadLiveNotice left it.
            public void handleNoticeResult(Gson_Result result) {
                if (result == null) {
                    return;
                }
                if (result.data == null) {
                    return;
                }
                if (((ResultLiveNotice) result.data).list == null) {
                    return;
                }
                Iterator it = ((ResultLiveNotice) result.data).list.iterator();
                while (it.hasNext()) {
                    final ItemLiveNotice notice = (ItemLiveNotice) it.next();
                    if (notice.type != 8) {
                        continue;
                    }
                    TextView text = (TextView) LiveSquareFragment.this.noticeView.findViewById(ResourceIds2.notice_content);
                    if (TextUtils.isEmpty(notice.data.content)) {
                        LiveSquareFragment.this.noticeView.setVisibility(View.GONE);
                        return;
                    }
                    SVGAImageView iconSvga = (SVGAImageView) LiveSquareFragment.this.noticeView.findViewById(ResourceIds2.notice_icon_svga);
                    ImageView iconImage = (ImageView) LiveSquareFragment.this.noticeView.findViewById(ResourceIds2.notice_icon);
                    // A missing icon URL uses the default drawable. A .svga URL is loaded as an
                    // animation and swaps the views only when it finishes, so a failed load leaves
                    // both icon views as they were. Any other URL is loaded into the SVGA view as
                    // a still image.
                    if (TextUtils.isEmpty(notice.data.iconUrl)) {
                        iconSvga.setVisibility(View.GONE);
                        iconImage.setVisibility(View.VISIBLE);
                        iconImage.setImageResource(ResourceIds.ic_notice_default);
                    } else if (notice.data.iconUrl.endsWith(".svga")) {
                        //is svga
                        SvgaLoader.loadSvgaFromUrl(LiveSquareFragment.this.mContext, notice.data.iconUrl, new SvgaLoader.LoadListener() {
                            @Override
                            public void loadFinished(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity) {
                                iconSvga.setVisibility(View.VISIBLE);
                                iconImage.setVisibility(View.GONE);
                                iconSvga.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                                iconSvga.startAnimation();
                            }

                            @Override
                            public void loadFailed() {

                            }
                        });
                    } else {
                        iconSvga.setVisibility(View.VISIBLE);
                        iconImage.setVisibility(View.GONE);
                        ImageLoader.loadKeyedUrl(LiveSquareFragment.this.mContext, notice.data.iconUrl, iconSvga);
                    }
                    // Icon text is used only when linkRanges is an empty list. A null list goes to
                    // setLinkRanges, which then sets the text without spans.
                    if (notice.data.linkRanges != null && notice.data.linkRanges.size() <= 0) {
                        LiveSquareFragment.this.setTextWithIcons(text, notice.data.content);
                    } else {
                        LiveSquareFragment.this.setLinkRanges(text, notice.data.content, notice.data.linkRanges);
                    }
                    // Only the first button is used, and with no buttons the action text is
                    // hidden. A null first button leaves the text view in its earlier state.
                    if (notice.buttons == null || notice.buttons.size() <= 0) {
                        LiveSquareFragment.this.noticeText.setVisibility(View.GONE);
                    } else {
                        final ItemNoticeButton actionBean = notice.buttons.get(0);
                        if (actionBean != null) {
                            LiveSquareFragment.this.noticeText.setText(actionBean.text);
                            LiveSquareFragment.this.noticeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onNoticeButtonClick(notice, actionBean, v);
                                }
                            });
                            LiveSquareFragment.this.noticeText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (notice.isHideClose) {
                        LiveSquareFragment.this.noticeCloseView.setVisibility(View.GONE);
                    } else {
                        LiveSquareFragment.this.noticeCloseView.setVisibility(View.VISIBLE);
                    }
                    // Closing reports the notice id to the server before hiding the banner.
                    LiveSquareFragment.this.noticeCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onNoticeCloseClick(notice, v);
                        }
                    });
                    // With a background image, the banner stays hidden until the image arrives;
                    // only then is it shown and its display logged. If the image never loads, the
                    // banner is not shown. Without an image, a fixed background color is used and
                    // the banner shows at once.
                    if (!TextUtils.isEmpty(notice.data.bgUrl)) {
                        ImageLoader.loadKeyedUrlCallback(LiveSquareFragment.this.mContext, notice.data.bgUrl, new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                LiveSquareFragment.this.noticeView.setBackground((Drawable) resource);
                                LiveSquareFragment.this.noticeView.setVisibility(View.VISIBLE);
                                AnalyticsUtils.logEvent(LiveSquareFragment.this.mContext, "event_warning_view_display", notice.data.contentType);
                            }
                        });
                        return;
                    }
                    LiveSquareFragment.this.noticeView.setBackgroundColor(-702906);
                    LiveSquareFragment.this.noticeView.setVisibility(View.VISIBLE);
                    AnalyticsUtils.logEvent(LiveSquareFragment.this.mContext, "event_warning_view_display", notice.data.contentType);
                    return;
                }
            }

            @Override
            public void onNext(Object o) {
                handleNoticeResult((Gson_Result) o);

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
     * Also rerun on RoomMessage 124 when the changed state is DailyTask.
     */
    private void loadDailyTask() {
        RoomApiImpl.get().getDailyTaskStates().subscribe((response) -> showDailyTask(response),
                LiveSquareFragment::printError);
    }

    /**
     * A non-ok response changes nothing. With a daily task, the entrance, the animated icon and
     * the red dot are shown; the dot appears only when highlight is Boolean TRUE, so null hides
     * it. Without a task the entrance is hidden.
     */
    private void showDailyTask(BasicResponse<DailyTaskData> response) {
        if (response.isOk()) {
            DailyTaskData data = response.data;
            if (data.getDailyTask() != null) {
                View entranceView = rootView.findViewById(ResourceIds2.daily_task_entrance);
                entranceView.setVisibility(View.VISIBLE);
                SVGAImageView svgaImageView = rootView.findViewById(ResourceIds2.daily_task_icon);
                CommonUtils.loadSvgaAnimation(mContext, data.getDailyTask().getIcon(), svgaImageView);
                View redDot = rootView.findViewById(ResourceIds2.daily_task_red_dot);
                if (Boolean.TRUE.equals(data.getDailyTask().getHighlight())) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
                entranceView.setOnClickListener(view -> onDailyTaskClick(data, view));
            } else {
                rootView.findViewById(ResourceIds2.daily_task_entrance).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports a JSON object with source MainPage, the highlight flag and type click. It then
     * routes to the task's action, with its default action as the fallback.
     */
    private void onDailyTaskClick(DailyTaskData data, View view) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("source", "MainPage");
        stringObjectHashMap.put("highlight", data.getDailyTask().getHighlight());
        stringObjectHashMap.put("type", "click");
        UsageApiImpl.get().report(mContext, "event_game_daily_task", new Gson().toJson(stringObjectHashMap));
        ActionRouter.startTarget(mContext, data.getDailyTask().getAction().getAction(), data.getDailyTask().getAction().getDefaultAction());
    }

    /**
     * Fills the my-room entrance. roomGuideView must already be found, as onCreateView does before
     * calling this. It is rerun on RoomMessage 121.
     */
    private void loadRoomGuide() {
        RoomApiImpl.get().getRoomGuide().subscribe((response) -> showRoomGuide(response),
                (throwable) -> showRoomGuideError(throwable));
    }

    private static void printError(Throwable tr) {
        tr.printStackTrace();
    }

    /**
     * An ok response with a non-empty URL shows the guide image, and an empty URL shows the
     * default view. A non-ok response leaves the entrance as it is, while a request error falls
     * back to the default through showRoomGuideError.
     */
    private void showRoomGuide(BasicResponse response) {
        if (response == null) {
            return;
        }
        if (response.isOk()) {
            if (!TextUtils.isEmpty((String) response.data)) {
                roomGuideView.findViewById(ResourceIds2.room_guide_image).setVisibility(View.VISIBLE);
                roomGuideView.findViewById(ResourceIds2.room_guide_default).setVisibility(View.GONE);
                ImageLoader.loadKeyedUrl(mContext, (String) response.data, roomGuideView.findViewById(ResourceIds2.room_guide_image));
            } else {
                roomGuideView.findViewById(ResourceIds2.room_guide_image).setVisibility(View.GONE);
                roomGuideView.findViewById(ResourceIds2.room_guide_default).setVisibility(View.VISIBLE);
            }
        }
    }

    private void showRoomGuideError(Throwable throwable) {
        roomGuideView.findViewById(ResourceIds2.room_guide_image).setVisibility(View.GONE);
        roomGuideView.findViewById(ResourceIds2.room_guide_default).setVisibility(View.VISIBLE);
        throwable.printStackTrace();
    }

    private void reloadLiveNotice() {
        loadLiveNotice();
    }

    /**
     * Asks the Me page stored under "0" to refresh if it is visible. It does nothing before that
     * page is built.
     */
    public void refreshRoomTab() {
        if (this.tabFragments != null && this.tabFragments.size() > 0) {
            RoomTabsFragment roomTabsFragment = (RoomTabsFragment) this.tabFragments.get("0");
            if (roomTabsFragment != null) {
                roomTabsFragment.refreshIfVisible();
            }
        }
    }

    /**
     * Shows the pending special-attention invite from RoomState2 as a dialog at the top of the
     * screen, then clears the invite so each one appears only once. It runs from onResume and
     * needs the fragment added and its view built.
     */
    private void showSpecialInviteDialog() {
        NtSpecialAttentionV2Invite invite = RoomState2.getInstance().getInvite();
        if (isAdded() && invite != null && rootView != null) {
            View inviteView = getLayoutInflater().inflate(IdResources.dialog_special_attention_invite, null);
            // The dialog width is the screen width in dp minus 32.
            Dialog inviteDialog = DialogHelper.createBaseDialog(getActivity(), inviteView, ScreenMetrics.getScreenWidthDp(getContext()) - 32, 64);
            CircleImageView inviteIcon = inviteView.findViewById(ResourceIds2.invite_avatar);
            ImageLoader.loadUrlKeyed(getActivity(), invite.getAvatar(), inviteIcon);

            TextView inviteTxt = inviteView.findViewById(ResourceIds2.invite_text);
            inviteTxt.setText(String.format(getString(ResourceIds3.special_attention_invite_tip), invite.getUserName()));

            inviteView.findViewById(ResourceIds2.invite_enter).setOnClickListener(v -> onSpecialInviteClick(invite, inviteDialog, v));

            Window window = inviteDialog.getWindow();
            window.setWindowAnimations(StringResources.top_dialog_animation);
            // With no dim and FLAG_NOT_TOUCH_MODAL, touches outside the dialog still reach the
            // page beneath. TOP gravity with a y offset of the status bar height places the dialog
            // just below the status bar.
            window.setDimAmount(0f);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            WindowManager.LayoutParams params = inviteDialog.getWindow().getAttributes();
            params.y = SystemBarUtils.getStatusBarHeight(getActivity());
            window.setAttributes(params);
            window.setGravity(Gravity.TOP);
            inviteDialog.show();
            // The dialog auto-dismisses after 3 s. dismissDialog skips the call if the dialog is
            // no longer showing.
            rootView.postDelayed(() -> dismissDialog(inviteDialog), 3000);
            AnalyticsUtils.logEvent(getContext(), "event_special_pro_tips_show", "");
            RoomState2.getInstance().setInvite(null);
        }
    }

    /**
     * Logs the click, enters the invite's room with source attention_pro, and closes the dialog at
     * once instead of waiting for the timed dismissal.
     */
    private void onSpecialInviteClick(NtSpecialAttentionV2Invite invite, Dialog inviteDialog, View v) {
        AnalyticsUtils.logEvent(getContext(), "event_special_pro_tips_click", "");
        RoomCommandHelper.enterRoomNoOpen(getActivity(), invite.getRoomId(), "attention_pro");
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }

    private void dismissDialog(Dialog inviteDialog) {
        if (inviteDialog == null || !inviteDialog.isShowing()) {
            return;
        }
        inviteDialog.dismiss();
    }

    /**
     * Called from onActivityResult when request 311 returns logged in. Shows the sign-in icon,
     * checks for the user's room, and posts RoomMessage 16. This fragment also receives that
     * message and turns it into a first-tab refresh. With needEnterRoom it enters the room in
     * roomListUrl.
     */
    public void onLoginRequired(boolean needEnterRoom) {
        if (signInIcon != null) {
            signInIcon.setVisibility(View.VISIBLE);
            checkHaveMyRoom();
        }
        EventBus.getInstance().post(RoomMessage.forType(16L));
        if (needEnterRoom) {
            RoomCommandHelper.enterRoomNoOpen(mActivity.getApplicationContext(), roomListUrl, "room_list_need_login");
        }
    }

    /**
     * Runs the deferred refresh only when one is pending and page 0 is the selected tab. The
     * refresh is RoomTabsFragment.setFreshListener(null) on the page stored under "0". The flag is
     * cleared even if that page was never built, so the pending refresh is then dropped.
     */
    private void refreshFirstTab() {
        if (this.needRefreshFirstTab && this.selectedTab == 0) {
            if (this.tabFragments != null && this.tabFragments.size() > 0) {
                RoomTabsFragment roomTabsFragment = (RoomTabsFragment) this.tabFragments.get("0");
                if (roomTabsFragment != null) {
                    roomTabsFragment.setFreshListener(null);
                }
            }
            this.needRefreshFirstTab = false;
        }
    }

    /**
     * Reloads the room list page stored under key "1".
     */
    public void refreshSecondTab() {
        if (this.tabFragments != null && this.tabFragments.size() > 0) {
            FragmentRoomTabList secondFragment = (FragmentRoomTabList) this.tabFragments.get("1");
            secondFragment.refresh();
        }
    }

    /**
     * Chooses the refresh by the page on screen. Page 0 gets setFreshListener(null) on its
     * RoomTabsFragment; any other page calls refresh on its FragmentRoomTabList.
     */
    public void refreshCurrentTab() {
        if (this.tabFragments != null && this.tabFragments.size() > 0) {
            int position = this.viewPager.getCurrentItem();
            if (position == 0) {
                RoomTabsFragment roomTabsFragment = (RoomTabsFragment) this.tabFragments.get("0");
                roomTabsFragment.setFreshListener(null);
            } else {
                FragmentRoomTabList currentTabFragment = (FragmentRoomTabList) this.tabFragments.get("" + position);
                currentTabFragment.refresh();
            }
        }
    }

    // region Sign in
    public void checkHaveMyRoom() {
        if (!GeneralPreference.isNeedPopMyRoomIndicator()) {
            return;
        }
        RoomApiImpl.get().getHaveMyRoom(RoomState2.getInstance().loadUserToken(mActivity)).subscribe(haveRoom -> onHaveRoomChecked(haveRoom), LiveSquareFragment::logHaveRoomError);
    }

    private static void logHaveRoomError(Throwable e) {
        e.printStackTrace();
    }

    private void onHaveRoomChecked(Boolean haveRoom) {
        if (haveRoom) {
            UsageApiImpl.get().report(mActivity, "event_me_indicator_display", "display");
            GeneralPreference.setNeedPopMyRoomIndicator(false);
        }
    }

    /**
     * Hides the tip layer, including both tips, when the sign-in tip is the one showing. It then
     * reports the click and opens the day-sign dialog.
     */
    private void onSignInEntryClick(View v) {
        View entryView = rootView.findViewById(ResourceIds2.entrance_tip_layer);
        if (entryView.getVisibility() == View.VISIBLE &&
                entryView.findViewById(ResourceIds2.sign_in_tip).getVisibility() == View.VISIBLE) {
            entryView.setVisibility(View.GONE);
            entryView.findViewById(ResourceIds2.my_room_tip).setVisibility(View.GONE);
            entryView.findViewById(ResourceIds2.sign_in_tip).setVisibility(View.GONE);
        }
        UsageApiImpl.get().report(mActivity, "event_sign_in_entrance_click", "click");
        showDaySignDialog2();
    }

    /**
     * Asks the server whether today can be signed in and passes the boolean to onDaySignChecked.
     * Errors are only printed.
     */
    private void showDaySignIfAble() {
        this.getDaySignDialogStatus().subscribe(this::onDaySignChecked, Throwable::printStackTrace);
    }

    private Observable<Boolean> getDaySignDialogStatus() {
        return DaySignApiImpl.get().getDaySignDialogData().flatMap((data) -> toSignInStatus(data));
    }

    private static ObservableSource<Boolean> toSignInStatus(DaySignData data) {
        return Observable.just(data.isTodayCanSignIn());
    }

    /**
     * When sign-in is possible, this sets the available icon, shows the dialog with source Live
     * Square and marks it popped. A dismiss listener then finishes the flow. Otherwise it sets the
     * normal icon, posts RoomMessage 152 and checks for the user's room right away.
     */
    private void onDaySignChecked(Boolean needSignIn) {
        if (needSignIn) {
            ImageLoader.loadResIdForActivity(mActivity, ResourceIds.ic_sign_in_available, signInIcon);
            DaySignManager manager = new DaySignManager(mActivity);
            manager.showDaySignDialog("Live Square");
            DaySignManager.setIsPop(true);
            if (manager.getDaySignDialog() != null) {
                manager.getDaySignDialog().setOnDismissListener(dialog -> onDaySignDismiss(dialog));
            }
        } else {
            ImageLoader.loadResIdForActivity(mActivity, ResourceIds.ic_sign_in_normal, signInIcon);
            EventBus.getInstance().post(RoomMessage.forType(152L));
            checkHaveMyRoom();
        }
    }

    /**
     * Switches to the normal icon only if the user signed in while the dialog was open. It always
     * posts RoomMessage 152 and checks for the user's room, the same follow-up as the no-sign-in
     * path.
     */
    private void onDaySignDismiss(DialogInterface dialog) {
        if (DaySignManager.getIsSignIn()) {
            ImageLoader.loadResIdForActivity(mActivity, ResourceIds.ic_sign_in_normal, signInIcon);
        }
        EventBus.getInstance().post(RoomMessage.forType(152L));
        checkHaveMyRoom();
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Opens the day-sign dialog on demand. It skips the sign-in check, the dismiss listener and
     * the DaySignManager.setIsPop call that onDaySignChecked makes.
     */
    public void showDaySignDialog2() {
        new DaySignManager(mActivity).showDaySignDialog("Live Square");
    }

    /**
     * CommonUtils.isRapidClick drops repeated taps on the my-room entrance. Errors from the
     * request are ignored.
     */
    public void loadMyHomeState() {
        if (CommonUtils.isRapidClick()) {
            return;
        }

        RoomApiImpl.get().getMyHomeState().subscribe((response) -> openMyRoom(response), (throwable) -> ignoreError(throwable));
    }

    /**
     * With no room id the user is sent to create a room. With one, an AI report is sent and the
     * room is entered with source ActivityRoomList.
     */
    private void openMyRoom(BasicResponse<MyHomeState> response) {
        if (response == null || response.data == null) {
            return;
        }
        if (TextUtils.isEmpty(response.data.getMyRoomId())) {
            ActivityAddRoom.start(mContext, null, "left_top_room_icon");
        } else {
            // The session id for list type 1003 is stored on RoomState2 first, because the report
            // data below reads it back from there.
            RoomState2.getInstance().setSessionId(CommonUtils.getOrGenerateId(null,
                    1003));
            AIDataHelper aiDataHelper = new AIDataHelper();
            aiDataHelper.data.playPostFromListType = 1003;
            aiDataHelper.data.sessionId = RoomState2.getInstance().getSessionId();

            aiDataHelper.data.postUid = GeneralPreference.getFunId();
            aiDataHelper.data.uid = GeneralPreference.getUserId();
            // postId is the fun id parsed as a number. A non-numeric id is printed and postId is
            // left unset here.
            try {
                aiDataHelper.data.postId = Long.parseLong(GeneralPreference.getFunId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> cmdList = new HashMap<>();
            cmdList.put("roomId", GeneralPreference.getFunId());
            cmdList.put("sessionId", RoomState2.getInstance().getSessionId());
            cmdList.put("click_info", "icon");
            List<Map<String, String>> cmdResultList = new ArrayList<>();
            cmdResultList.add(cmdList);
            // The report has event type 13 and one command map, holding the room id, session id
            // and click info, stored under list key "13".
            aiDataHelper.data.eventType = 13;
            aiDataHelper.clearExtractMap();
            aiDataHelper.setList("13", cmdResultList);
            UsageApiImpl.get().aiReport(mContext, aiDataHelper.getJsonStr());

            RoomCommandHelper.enterRoomNoOpen(mContext, response.data.getMyRoomId(), "ActivityRoomList");
        }
    }

    private static void ignoreError(Throwable e) {
    }

    private void onSignInEntranceFromEvent(Object evt) {
        RoomMessage roomMessage = (RoomMessage) evt;
        updateSignInEntrance(roomMessage.giftLevel);
    }

    /**
     * Level 1 shows the my-room tip and level 2 shows the sign-in tip. Any other value hides the
     * layer and both tips. The value arrives through RoomMessage 122 in its giftLevel field.
     */
    private void updateSignInEntrance(int giftLevel) {
        if (giftLevel == 1) {
            View entrenceLayer = rootView.findViewById(ResourceIds2.entrance_tip_layer);
            entrenceLayer.setVisibility(View.VISIBLE);
            entrenceLayer.findViewById(ResourceIds2.my_room_tip).setVisibility(View.VISIBLE);
            entrenceLayer.findViewById(ResourceIds2.sign_in_tip).setVisibility(View.GONE);
        } else if (giftLevel == 2) {
            View entrenceLayer = rootView.findViewById(ResourceIds2.entrance_tip_layer);
            entrenceLayer.setVisibility(View.VISIBLE);
            entrenceLayer.findViewById(ResourceIds2.my_room_tip).setVisibility(View.GONE);
            entrenceLayer.findViewById(ResourceIds2.sign_in_tip).setVisibility(View.VISIBLE);
        } else {
            View entrenceLayer = rootView.findViewById(ResourceIds2.entrance_tip_layer);
            entrenceLayer.setVisibility(View.GONE);
            entrenceLayer.findViewById(ResourceIds2.my_room_tip).setVisibility(View.GONE);
            entrenceLayer.findViewById(ResourceIds2.sign_in_tip).setVisibility(View.GONE);
        }
    }
    // endregion

    // region Tracker Dialog
    private int trackerDialogCount = 0;

    /**
     * Ignores the timer tick and only requests the tracker dialog.
     */
    private static ObservableSource<Tracker> fetchTrackerDialog(Long step) {
        return CommonLiveApiImpl.getTrackerDialog();
    }

    /**
     * A null tracker counts as a miss and schedules another attempt.
     */
    private void showTrackerDialog(Tracker tracker) {
        if (tracker != null) {
            DialogHelper.showRoomTrackerDialog(mActivity, tracker);
        } else {
            scheduleTrackerDialog();
        }
    }

    private void retryTrackerDialog(Throwable err) {
        scheduleTrackerDialog();
    }

    /**
     * Every call, including retries after a null tracker or an error, counts toward a limit of
     * two. Trace: initData's call raises the count to 1 and waits 8 s; a miss raises it to 2 and
     * waits again; a second miss raises it to 3 and stops. The count is never reset, so one
     * instance fetches at most twice.
     */
    private void scheduleTrackerDialog() {
        if (++trackerDialogCount > 2) {
            return;
        }
        Observable.timer(8, TimeUnit.SECONDS).flatMap((step) -> fetchTrackerDialog(step)).subscribe(tracker -> showTrackerDialog(tracker), e -> retryTrackerDialog(e));
    }
    // endregion

    private void maybeShowDaySign() {
        if (GeneralPreference.isLogined()) {
            showDaySignIfAble();
        }
    }

    // Replaces SVIP_TAG and DIAMOND_TAG in the text with inline icons
    private void setTextWithIcons(TextView textView, String text) {
        if (textView != null) {
            SpannableStringBuilder noticeBuilder = new SpannableStringBuilder();
            String[] svipSplits = text.split("SVIP_TAG");
            if (svipSplits != null && svipSplits.length == 2) {
                String[] diamondSplits = svipSplits[0].split("DIAMOND_TAG");
                if (diamondSplits != null && diamondSplits.length == 2) {
                    noticeBuilder.append(diamondSplits[0]);
                    // Html.fromHtml with a single img tag yields an image span whose drawable
                    // comes from HtmlIconGetter. The getter never reads the src value.
                    noticeBuilder.append(Html.fromHtml("<img src='a'/>", new HtmlIconGetter(mContext, diamondIcon, -2),
                            null));
                    noticeBuilder.append(" ");
                    noticeBuilder.append(diamondSplits[1]);
                    noticeBuilder.append(" ");
                } else {
                    noticeBuilder.append(svipSplits[0]);
                    noticeBuilder.append(" ");
                }
                noticeBuilder.append(Html.fromHtml("<img src='a'/>", new HtmlIconGetter(mContext, svipIcon, -2),
                        null));
                noticeBuilder.append(" ");

                diamondSplits = svipSplits[1].split("DIAMOND_TAG");
                if (diamondSplits != null && diamondSplits.length == 2) {
                    noticeBuilder.append(diamondSplits[0]);
                    noticeBuilder.append(Html.fromHtml("<img src='a'/>", new HtmlIconGetter(mContext, diamondIcon, -2),
                            null));
                    noticeBuilder.append(" ");
                    noticeBuilder.append(diamondSplits[1]);
                } else {
                    noticeBuilder.append(svipSplits[1]);
                    noticeBuilder.append(" ");
                }
                textView.setText(noticeBuilder);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * Decoded once in onCreate and reused for every notice. If decoding gave null, HtmlIconGetter
     * returns an empty drawable.
     */
    private Bitmap svipIcon;
    private Bitmap diamondIcon;


    /**
     * Reports the closed notice id to the server. The result and any error are ignored.
     */
    private void postNoticeClose(String rtId) {
        CommonLiveApiImpl.postNoticeClose(rtId, "").subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            private void handlePostNoticeClose(Gson_Result result) {
            }

            @Override
            public void onNext(Object o) {
                handlePostNoticeClose((Gson_Result) o);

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
     * Puts a click span and a color span over each range's from..to. The offsets must lie within
     * text, since SpannableStringBuilder.setSpan throws for an out-of-range index.
     * LinkMovementMethod is set even without ranges.
     */
    private void setLinkRanges(final TextView textView, String text, List<ItemLinkRange> linkRanges) {
        if (textView != null) {
            SpannableStringBuilder noticeBuilder = new SpannableStringBuilder(text);
            if (linkRanges != null && linkRanges.size() > 0) {
                for (final ItemLinkRange linkRange : linkRanges) {
                    noticeBuilder.setSpan(new LinkSpan() {
                        @Override
                        public void onClick(View v) {
                            ActionRouter.startTarget(v.getContext(), linkRange.action, linkRange.defaultAction);
                            // Clears the highlight after routing, so the tapped link is not left
                            // highlighted.
                            LiveSquareFragment.this.clearTextHighlight(v.getContext(), v);
                        }
                    }, linkRange.from, linkRange.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeBuilder.setSpan(new ForegroundColorSpan(linkRange.color), linkRange.from, linkRange.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(noticeBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Scales by newWidth/width and newHeight/height with filtering. Example: a 48x48 source with
     * 24, 24 uses factors of 0.5 and gives 24x24. HtmlIconGetter passes the source's own size, so
     * its factors are 1.
     */
    public Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /** Reloads what the page shows after the user changed: the room tabs and the my-room check. */
    public void reloadData() {
        refreshRoomTab();
        refreshCurrentTab();
        checkHaveMyRoom();
    }

    /** After a login: builds the page if it is not built yet and offers the lucky recharge. */
    public void onUserLogin() {
        initData(true);
    }

    /** With false, a first-tab refresh deferred while paused is dropped, as the caller reloads itself. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (!autoRefresh) {
            this.needRefreshFirstTab = false;
        }
    }

    /** The main page's recharge prompt on the live tab: with show, the lucky recharge offer is fetched and shown. */
    public void showPopRecharge(boolean show) {
        if (show) {
            loadLuckyRecharge();
        }
    }

    /**
     * This is the path from onCreateView: initData without the lucky recharge that only a login
     * triggers.
     */
    public void loadInitialData() {
        initData(false);
    }

    /**
     * Ignored when the fragment is not added. The first invite inflates the top dialog from its
     * ViewStub, and later ones only update it.
     */
    public void showUserInvite(NtUserInvite invite) {
        if (!isAdded()) {
            return;
        }
        if (this.inviteView == null) {
            this.inviteView = new GameInviteTopDialog((ViewStub) rootView.findViewById(ResourceIds2.user_invite_stub), invite);
        } else {
            this.inviteView.update(invite);
        }
    }

    // region lucky recharge
    public void loadLuckyRecharge() {
        // Fetches the lucky recharge offer and hands it to showLuckyRecharge.
        BillingApiImpl.getLuckyRecharge().subscribe(response -> showLuckyRecharge(response));
    }

    /**
     * Channel type 1 builds the dialog from the product id, poster URL, multiplied price and
     * remaining seconds, then shows the Google recharge dialog. Any other channel type passes the
     * whole offer to the web recharge dialog. Both tag the source as live_explore, and a null
     * offer shows nothing.
     */
    private void showLuckyRecharge(NtLuckyRecharge prepayInfo) {
        if (prepayInfo != null) {
            if (prepayInfo.getChannelType() == 1) {
                BillingWindowManager dialogUtil = new BillingWindowManager(mActivity, prepayInfo.getProduct().getId(),
                        prepayInfo.getPosterUrl(), String.valueOf(prepayInfo.getProduct().getMultiplyPrice()), prepayInfo.getRemainingSeconds());
                dialogUtil.showGoogleRechargeDialog(null, "" + prepayInfo.getLuckyBizType(), "live_explore");
            } else {
                BillingWindowManager dialogUtil = new BillingWindowManager(mActivity, prepayInfo);
                dialogUtil.showWebRechargeDialog(null, "live_explore");
            }
        }
    }
    // endregion

    public void initData(boolean fromLogin) {
        if (fromLogin) {
            loadLuckyRecharge();
        }
        // Everything below runs once per fragment instance. A second call returns early; only a
        // recreated view gets its pager and tabs built again.
        if (this.dataLoaded) {
            if (this.viewPager != this.rootView.findViewById(ResourceIds2.view_pager)) {
                setupViewPager();
            }
            return;
        }
        this.dataLoaded =
                true;

        this.
                initRtmAndGift();

        this.
                setupViewPager();
        // extra_from defaults to "1" when missing. The value chooses the push branch below and is
        // passed to NoticeDispatcher.
        String fromFrom = "1";
        if (this.
                getArguments() != null &&
                !TextUtils.isEmpty(this.getArguments().getString("extra_from"))
        ) {

            fromFrom =

                    this.getArguments().getString("extra_from");
        }

        // A push launch looks up the target room from pushId and notificationId, each defaulting
        // to an empty string, and enters it. The final copies exist because the lambda needs
        // effectively final values.
        if ("push_distributable".

                equals(fromFrom)
        ) {
            String pushId = "";
            if (this.getArguments() != null && !TextUtils.isEmpty(this.getArguments().getString("pushId"))) {
                pushId = this.getArguments().getString("pushId");
            }
            String enterRoomFrom = "";
            if (this.getArguments() != null && !TextUtils.isEmpty(this.getArguments().getString("enter_room_from"))) {
                enterRoomFrom = this.getArguments().getString("enter_room_from");
            }
            String notificationId = "";
            if (this.getArguments() != null && !TextUtils.isEmpty(this.getArguments().getString("notificationId"))) {
                notificationId = this.getArguments().getString("notificationId");
            }

            String finalEnterRoomFrom = enterRoomFrom;
            String finalNotificationId = notificationId;
            String finalPushId = pushId;
            CommonSettingsApiImpl.get().

                    getEnterRoomId(pushId, notificationId).

                    subscribe(roomId -> enterPushRoom(finalEnterRoomFrom, finalNotificationId, finalPushId,
                            roomId), e -> logDaySignError(e));
        }

        new

                NoticeDispatcher().

                showLiveNotices(getActivity(), fromFrom);
        // These are follow-up prompts: the day sign (only when logged in), the tracker dialog
        // after its delay, and a tracker permission fetch.
        maybeShowDaySign();
        scheduleTrackerDialog();
        requestTrackerPermissions();
    }

    private static void logDaySignError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * An empty source becomes "Push_" plus the notification id, e.g. notificationId "42" gives
     * "Push_42".
     */
    private void enterPushRoom(String enterRoomFrom, String notificationId, String pushId, String roomId) {
        if (TextUtils.isEmpty(enterRoomFrom)) {
            enterRoomFrom = "Push_" + notificationId;
        }

        RoomCommandHelper.enterRoom(mActivity, roomId, enterRoomFrom, null, null, "false", pushId);
    }


    /**
     * Both request codes act only if the user is logged in when the result arrives. Request 311
     * goes to onLoginRequired with a room entry. Request 312 reloads the Me page's info, when that
     * page exists, and the tracker permissions.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 311 && GeneralPreference.isLogined()) {
            onLoginRequired(true);
        }
        if (requestCode == 312 && GeneralPreference.isLogined()) {
            if (this.tabFragments != null && this.tabFragments.size() > 0) {
                RoomTabsFragment roomTabsFragment = (RoomTabsFragment) this.tabFragments.get("0");
                if (roomTabsFragment != null) {
                    roomTabsFragment.loadMeInfo(true);
                }
            }
            requestTrackerPermissions();
        }
    }

    /**
     * The search button opens the room search by intent action. The my-room entrance first hides
     * the tip layer if the my-room tip is the one showing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == ResourceIds2.search_button) {
            intent = new Intent("com.pelvefen.masti.RoomSearch");
            startActivity(intent);
        } else if (v.getId() == ResourceIds2.my_room_entrance) {
            View entrenceLayer = rootView.findViewById(ResourceIds2.entrance_tip_layer);
            if (entrenceLayer.getVisibility() == View.VISIBLE &&
                    entrenceLayer.findViewById(ResourceIds2.my_room_tip).getVisibility() == View.VISIBLE) {
                entrenceLayer.setVisibility(View.GONE);
                entrenceLayer.findViewById(ResourceIds2.my_room_tip).setVisibility(View.GONE);
                entrenceLayer.findViewById(ResourceIds2.sign_in_tip).setVisibility(View.GONE);
            }
            // A logged-out user is sent to the login screen tagged ActivityRoomList. A logged-in
            // one has their home state fetched, which leads to their room or to room creation.
            if (!GeneralPreference.isLogined()) {
                intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
                intent.putExtra("from", "ActivityRoomList");
                startActivity(intent);
            } else {
                loadMyHomeState();
            }
        }
    }

    /**
     * Supplies the same fixed bitmap to every img tag in Html.fromHtml, whatever its src. The
     * result is a LevelListDrawable set to level 1 with the icon added for level 1 only, so the
     * icon is drawn. Its bounds are the icon's pixel size. A null icon yields an empty drawable
     * with no bounds set.
     */
    public class HtmlIconGetter implements Html.ImageGetter {
        Bitmap icon;
        int size;
        Context context;

        public HtmlIconGetter(Context context, Bitmap icon, int size) {
            this.context = context;
            this.icon = icon;
            this.size = size;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable d = new LevelListDrawable();
            d.setLevel(1);
            if (icon != null) {
                ScaledBitmapDrawable scaledBitmapDrawable = new ScaledBitmapDrawable(size);
                Bitmap bitmap = scaleBitmap(icon, icon.getWidth(), icon.getHeight());
                scaledBitmapDrawable.setBitmap(bitmap);
                d.addLevel(1, 1, scaledBitmapDrawable);
                d.setBounds(0, 0, icon.getWidth(), icon.getHeight());
            }
            return d;
        }
    }

    /**
     * Draws the bitmap given through setBitmap at x 0, with a y offset of size converted from dp.
     * HtmlIconGetter passes -2. The superclass draw runs first.
     */
    public class ScaledBitmapDrawable extends BitmapDrawable {

        private Bitmap bitmap;
        private int size;

        public ScaledBitmapDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), size), getPaint());
            }
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Decodes the two notice icons. On a restore it removes every child fragment the manager
     * brought back, so the adapter builds fresh pages into the new, empty tabFragments map. A
     * NullPointerException from a commit is caught and skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        diamondIcon = BitmapFactory.decodeResource(getContext().getResources(), ResourceIds.ic_diamond);
        svipIcon = BitmapFactory.decodeResource(getContext().getResources(), ResourceIds.ic_svip);
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null) {
                        try {
                            fm.beginTransaction().remove(f).commit();
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters: tabContainer, the argument fields and both tab indices must be set before
     * loadInitialData builds the pager. roomGuideView must be set before loadRoomGuide fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(IdResources.fragment_live_square, null);

        View viewTop = rootView.findViewById(ResourceIds2.top_bar);
        StatusBarUtils.fitStatusBar(mContext, viewTop);

        loadLiveNotice();

        this.tabContainer = rootView.findViewById(ResourceIds2.tab_container);

        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // fragment has a view.
        EventBus.getInstance().register(this);

        if (getArguments() != null) {
            extraFromPage = getArguments().getString("extra_from_page");
            setTopParam = getArguments().getString("setTop");
        }

        signInIcon = (ImageView) rootView.findViewById(ResourceIds2.sign_in_icon);
        if (GeneralPreference.isLogined()) {
            signInIcon.setVisibility(View.VISIBLE);
        } else {
            signInIcon.setVisibility(View.GONE);
        }

        // The stored indices are read first, and readArguments then overrides them with any
        // indices passed in.
        selectedTab = GeneralPreference.getLastOutIndex();
        subSelectedTab = GeneralPreference.getLastOutMeIndex();
        readArguments();

        signInIcon.setOnClickListener((view) -> onSignInEntryClick(view));

        roomGuideView = rootView.findViewById(ResourceIds2.my_room_entrance);
        roomGuideView.setOnClickListener(this);
        loadRoomGuide();

        rootView.findViewById(ResourceIds2.search_button).setOnClickListener(this);
        loadInitialData();
        loadDailyTask();
        return rootView;
    }

    /**
     * Accepts only a RoomMessage of one of the ten types that handleEvent branches on. Everything
     * else is rejected.
     */
    @Override
    public boolean getSupportedEventTypes(Object evt) {
        boolean supportedEvent = false;
        if (evt instanceof RoomMessage) {
            RoomMessage roomMessage = (RoomMessage) evt;
            supportedEvent = roomMessage.type == 16 || roomMessage.type == 21 || roomMessage.type == 23
                    || roomMessage.type == 22 || roomMessage.type == 49 || roomMessage.type == 83
                    || roomMessage.type == 84 || roomMessage.type == 121 || roomMessage.type == 122 || roomMessage.type == 124;
        }
        return supportedEvent;
    }

    @Override
    public void handleEvent(Object evt) {
        // Type 16 marks a first-tab refresh as pending and runs it now unless paused; onResume or
        // a later tab selection picks it up otherwise.
        RoomMessage message = (RoomMessage) evt;
        if (message.type == 16) {
            this.needRefreshFirstTab = true;
            if (!this.paused) {
                refreshFirstTab();
            }
        } else if (message.type == 21) {
            // code is a page index. Values of 2 or more are ignored because the pager has two
            // pages.
            int index = message.code;
            if (this.viewPager != null && index < 2) {
                this.viewPager.setCurrentItem(index);
            }
        } else if (message.type == 23) {
            // Types 23 and 22 ask NoticeDispatcher for notices with sources "6" and "5". Type 49
            // reloads the banner and type 83 hides it.
            new NoticeDispatcher().showLiveNotices(mActivity, "6");
        } else if (message.type == 22) {
            new NoticeDispatcher().showLiveNotices(mActivity, "5");
        } else if (message.type == 49) {
            loadLiveNotice();
        } else if (message.type == 83) {
            if (this.noticeView != null) {
                this.noticeView.setVisibility(View.GONE);
            }
        } else if (message.type == 84) {
            // Types 84 and 122 touch views only after moving to the UI thread through
            // runOnUiThread.
            mActivity.runOnUiThread(() -> reloadLiveNotice());
        } else if (message.type == 121) {
            loadRoomGuide();
        } else if (message.type == 122) {
            mActivity.runOnUiThread(() -> onSignInEntranceFromEvent(evt));
        } else if (message.type == 124) {
            if (message.stateChange.getState() == NtSomeStateChanged.SomeState.DailyTask) {
                loadDailyTask();
            }
        }
    }

    @Override
    public void handleError(Throwable error) {
        // 默认空实现，子类可重写此方法处理异常
    }

    /**
     * Unregisters before the view goes away, so no event reaches views that are being torn down.
     * It also dismisses the invite dialog and drops it so a new view builds its own.
     */
    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        if (this.inviteView != null) {
            this.inviteView.dismiss();
            this.inviteView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs a first-tab refresh that was deferred while paused, then clears paused and shows
        // any pending special invite.
        super.onResume();
        refreshFirstTab();
        this.paused = false;
        this.showSpecialInviteDialog();
    }
}
