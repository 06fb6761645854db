/*
 * Shows a ranking page for one activity type taken from the intent. onCreate binds the views,
 * reads the title, type and usage extras, wires the share button and starts getActivePages. When
 * the page arrives, that callback fills the banner, tips entrance, background colours and title.
 * It also builds one custom tab view and one RankTabFragment per tab, and links the TabLayout and
 * ViewPager in both directions. Each pull is reported twice, through UsageApiImpl and
 * AppEventLogger, and every subscription is handed to addDisposable.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.ralnelio.RalneLioApiImpl;
import com.prilelor.livevoice.model.ralnelio.RalneLioPage;
import com.prilelor.livevoice.model.ralnelio.NewTab;
import com.prilelor.livevoice.model.ralnelio.ShareData;
import com.prilelor.livevoice.model.ralnelio.Tips;
import com.prilelor.livevoice.model.liveroom.roominfo.Banner;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.ShareHelper;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import app.analytics.AppEventLogger;
import app.gift.action.ActionRouter;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.ui.fragment.RankTabFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranking screen for one activity type taken from the intent. The banner, tips entrance, colours
 * and tabs are filled in only after the rank page arrives from RalneLioApiImpl.
 */
public class ActivesRankNewListActivity  extends BaseFragmentActivity {

    /**
     * Intent extra keys read in onCreate; callers must put the title, activity type and usage
     * string under these names.
     */
    private static final String TITLE = "title";
    private static final String ACTIVE_TYPE = "active_type";
    private static final String USAGE = "usage";

    private TabLayout mTab;
    private View mAppBarLayout;
    private ImageView mBigImage;
    private View mLastWeekEntranceView;
    private TextView mLastWeekEntranceText;
    private ViewPager mPager;
    /**
     * Holds the tab fragments keyed by tab position 0..n-1. The pager adapter uses size() as its
     * count and get(position) as its item, so the keys must run without gaps from 0.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<Integer, Fragment>();
    private LayoutInflater mInflater;

    /**
     * Loads the rank page for the given type and rebuilds the screen from it on the subscribe
     * callback. All view fields must already be bound by onCreate before this runs.
     */
    private void getActivePages(String type) {
        addDisposable(RalneLioApiImpl.get()
                .getRalneLioPage(type)
                .flatMap(new Function<BasicResponse<RalneLioPage>, ObservableSource<RalneLioPage>>() {
                    @Override
                    public ObservableSource<RalneLioPage> apply(BasicResponse<RalneLioPage> basicResponse) throws Exception {
                        // Unwraps the page from the response envelope and re-emits it as a
                        // single-item stream, so the subscriber sees only the page.
                        RalneLioPage ralneLioPage = basicResponse.data;
                        return Observable.just(ralneLioPage);
                    }
                })
                .subscribe(new Consumer<RalneLioPage>() {
                    @Override
                    public void accept(RalneLioPage ralneLioPage) throws Exception {
                        if (ralneLioPage != null) {
                            // The pull is reported with the page's session id and list type before
                            // any view is touched.
                            reportPull(ralneLioPage.getSessionId(), ralneLioPage.getListType());
                            reportPullFM(ralneLioPage.getSessionId(), ralneLioPage.getListType());
                            List<Banner> banners = ralneLioPage.getBanner();
                            // Only the first banner is shown; a null or empty list hides the big
                            // image entirely.
                            if (banners != null && banners.size() > 0) {
                                final Banner banner = banners.get(0);
                                ImageLoader.loadUrlKeyed(ActivesRankNewListActivity.this, banner.getImgUrl(), mBigImage);
                                mBigImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clicking the banner routes to its action, with the
                                        // default action as the second choice.
                                        ActionRouter.startTarget(ActivesRankNewListActivity.this, banner.getAction(), banner.getDefaultAction());
                                    }
                                });
                                mBigImage.setVisibility(View.VISIBLE);
                            } else {
                                mBigImage.setVisibility(View.GONE);
                            }
                            // The tips entrance stays hidden, as set in onCreate, unless the page
                            // carries tips.
                            final Tips tips = ralneLioPage.getTips();
                            if (tips != null) {
                                mLastWeekEntranceText.setText(tips.getTitle());
                                mLastWeekEntranceView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActionRouter.startTarget(ActivesRankNewListActivity.this, tips.getAction(), tips.getDefaultAction());
                                    }
                                });
                                mLastWeekEntranceView.setVisibility(View.VISIBLE);
                            } else {
                                mLastWeekEntranceView.setVisibility(View.GONE);
                            }
                            // One background colour from the page paints the top, bottom and
                            // content areas, and is also handed to every tab fragment below.
                            View topBackground = findViewById(IdResources.topBackground);
                            View bottomBackground = findViewById(IdResources.bottomBackground);
                            topBackground.setBackgroundColor(ralneLioPage.getBgColor());
                            bottomBackground.setBackgroundColor(ralneLioPage.getBgColor());
                            findViewById(IdResources.contentBackground).setBackgroundColor(ralneLioPage.getBgColor());
                            ((TextView) findViewById(IdResources.titleText)).setText(ralneLioPage.getTitle());

                            // This flag only hides or shows the tab strip; the tabs and pager
                            // pages are still built either way.
                            if (ralneLioPage.isShowFirst()) {
                                mTab.setVisibility(View.VISIBLE);
                            } else {
                                mTab.setVisibility(View.GONE);
                            }

                            List<NewTab> tabs = ralneLioPage.getTab();
                            if (tabs != null && tabs.size() > 0) {
                                for (int i = 0; i < tabs.size(); i++) {
                                    final NewTab tab = tabs.get(i);
                                    // Each tab gets its own inflated view holding an image, an
                                    // icon, a count and an indicator strip.
                                    View tagItem = mInflater.inflate(ResourceIds2.tabItemLayout, null);
                                    ImageView tabImage = (ImageView) tagItem.findViewById(IdResources.tabImage);
                                    ImageView tabIcon = (ImageView) tagItem.findViewById(IdResources.tabIcon);
                                    TextView tabCount = (TextView) tagItem.findViewById(IdResources.tabCount);
                                    ImageLoader.loadUrlKeyed(ActivesRankNewListActivity.this, tab.getImage(), tabImage);
                                    ImageLoader.loadUrlKeyed(ActivesRankNewListActivity.this, tab.getIcon(), tabIcon);
                                    // The count is shown in compact form through FormatUtils
                                    // rather than as the raw long.
                                    tabCount.setText(FormatUtils.formatCompactLong(tab.getCount()));
                                    // The first tab starts highlighted because the pager opens on
                                    // position 0.
                                    if (i == 0) {
                                        tagItem.findViewById(IdResources.tabIndicator).setBackgroundResource(ResourceIds.selectedTabBg);
                                    } else {
                                        tagItem.findViewById(IdResources.tabIndicator).setBackgroundResource(ResourceIds.unselectedTabBg);
                                    }
                                    // Every tab except the last gets a 3 dp end margin; with three
                                    // tabs, tabs 0 and 1 get the margin and tab 2 does not.
                                    if (i != tabs.size() - 1) {
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        lp.setMarginEnd(ScreenMetrics.dpToPx(ActivesRankNewListActivity.this, 3.0F));
                                        tagItem.setLayoutParams(lp);
                                    }
                                    // The custom view set here is what onTabSelected later looks
                                    // up to repaint the indicator.
                                    mTab.addTab(mTab.newTab().setCustomView(tagItem));
                                    // Each fragment receives its tab data and the page background
                                    // colour, plus the app bar view through setAppBar.
                                    RankTabFragment rankTabFragment = RankTabFragment.newInstance(tab, ralneLioPage.getBgColor());
                                    rankTabFragment.setAppBar(mAppBarLayout);
                                    // Storing under the loop index keeps the fragment positions
                                    // aligned with the tab positions.
                                    mFragmentMap.put(i, rankTabFragment);
                                }
                                FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                                    @Override
                                    public int getCount() {
                                        return mFragmentMap.size();
                                    }

                                    @Override
                                    public Fragment getItem(int position) {
                                        return mFragmentMap.get(position);
                                    }
                                };
                                mPager.setAdapter(fragmentPagerAdapter);
                                // Swiping the pager moves the tab selection. The listener below
                                // moves the pager in the other direction, keeping the two in step.
                                mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));
                                mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // Selecting a tab moves the pager and then repaints every
                                        // indicator.
                                        mPager.setCurrentItem(tab.getPosition());
                                        // Only the selected tab shows the highlighted indicator
                                        for (int i = 0; i < mTab.getTabCount(); i++) {
                                            View view = mTab.getTabAt(i).getCustomView().findViewById(IdResources.tabIndicator);
                                            if (i == tab.getPosition()) {
                                                view.setBackgroundResource(ResourceIds.selectedTabBg);
                                            } else {
                                                view.setBackgroundResource(ResourceIds.unselectedTabBg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the stack trace is printed and the screen keeps its initial
                        // state, with no tabs and the tips entrance hidden.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Sends the pull event through the AI report channel; nothing is sent once the activity is
     * finishing.
     */
    private void reportPull(String sessionId, int listType) {
        if(isFinishing()){
            return;
        }
        // A fresh helper is built per report, with event type 1 and the current user id. Its
        // extract map is cleared before the JSON string is taken.
        AIDataHelper mDataHelper = new AIDataHelper();
        AIDataHelper.DataItem data = mDataHelper.data;
        data.playPostFromListType = listType;
        data.sessionId = sessionId;
        data.eventType = 1;
        data.uid = GeneralPreference.getUserId();
        mDataHelper.clearExtractMap();
        UsageApiImpl.get().aiReport(this, mDataHelper.getJsonStr());
    }

    /**
     * Logs the same pull as a named analytics event; like reportPull, it returns early while the
     * activity is finishing.
     */
    private void reportPullFM(String sessionId, int listType) {
        if(isFinishing()){
            return;
        }
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("sessionId", sessionId);
        // The list type is sent as a string, so list type 2 becomes "2".
        eventData.put("playPostFromListType", "" + listType);
        eventData.put("uid", GeneralPreference.getUserId());
        eventData.put("eventType", "1");
        AppEventLogger.logEventWithParams("fm_event_ai_report", eventData);
    }

    /**
     * Fetches share data for the type and, if any comes back, opens a text share. The fetched
     * object's contents are not used, only its presence.
     */
    private void share(String type) {
        addDisposable(RalneLioApiImpl.get()
                .getShareData(type)
                .subscribe(new Consumer<ShareData>() {
                    @Override
                    public void accept(ShareData shareData) throws Exception {
                        if (shareData != null) {
                            ShareHelper.shareText(ActivesRankNewListActivity.this, "3", type, "", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Views are bound here before getActivePages runs, because its callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.activesRankLayout);
        findViewById(IdResources.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBigImage = (ImageView) findViewById(IdResources.bigImage);
        mAppBarLayout = findViewById(IdResources.appBarLayout);
        mTab = (TabLayout) findViewById(IdResources.tabLayout);
        mInflater = LayoutInflater.from(this);
        mLastWeekEntranceView = findViewById(IdResources.lastWeekEntranceView);
        // Hidden up front so the entrance appears only after a page with tips arrives.
        mLastWeekEntranceView.setVisibility(View.GONE);
        mLastWeekEntranceText = (TextView) findViewById(IdResources.lastWeekEntranceText);
        mPager = (ViewPager) findViewById(IdResources.viewPager);
        // Without an intent there is no type, so nothing is loaded and the share button gets no
        // listener.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(TITLE);
            final String type = getIntent().getStringExtra(ACTIVE_TYPE);
            String usage = getIntent().getStringExtra(USAGE);
            TextView titleTextView = (TextView) findViewById(IdResources.titleView);
            // The intent title goes to titleView; the page title later goes to a separate
            // titleText view.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
            // The display event is reported only when a usage string was passed.
            if (!TextUtils.isEmpty(usage)) {
                UsageApiImpl.get().report(this, "event_active_rank_list_display", usage);
            }
            findViewById(IdResources.shareButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(type);
                }
            });
            getActivePages(type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
