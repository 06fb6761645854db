/*
 * Shows a screen with two tabs, each a WeekInfoFragment page in a ViewPager, built from intent
 * extras that give the tab names, list ids, title and a week flag. The tabs and the pager follow
 * each other both ways. Each fragment reports back through a listener that fills the shared header
 * image and the last-week entrance button. mFragmentMap caches one fragment per position, and
 * instantiateItem reattaches listeners to fragments that the FragmentManager restored on
 * recreation. Only the first tab's listener sends usage reports.
 */
package com.prilelor.livevoice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.ui.fragment.WeekInfoFragment;

import action.ActionRouter;

public class ActivesRankListActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; callers must put extras under exactly these strings.
     */
    private static final String FIRST_TAB_NAME = "first_tab_name";
    private static final String SECOND_TAB_NAME = "second_tab_name";

    private static final String FIRST_TAB_ID = "first_tab_id";
    private static final String SECOND_TAB_ID = "second_tab_id";

    private static final String TITLE = "title";
    private static final String IS_WEEK = "is_week";
    private static final String USAGE = "usage";

    private ImageView mBigImage;

    private TabLayout mTab;
    private View mLastWeekEntranceView;
    private TextView mLastWeekEntranceText;

    private ViewPager mPager;

    /**
     * Caches fragments by pager position, 0 or 1; getItem returns a cached entry as is, without
     * setting its listener again.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<>();

    private String mFirstListName = "";
    private String mSecondListName = "";

    private String mFirstListId = "";
    private String mSecondListId = "";

    /**
     * Stays a string that defaults to "false" and is replaced only when the IS_WEEK extra is
     * non-empty; it is passed unchanged to both fragments.
     */
    private String mIsWeek = "false";

    /**
     * Fallback label for the last-week button when a fragment sends an empty title; it is loaded
     * in onCreate before any fragment callback can fire.
     */
    private String TIP_STR = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activityActivesRankList);

        TIP_STR = getResources().getString(ResourceIds3.lastWeekTip);

        findViewById(ResourceIds2.back).setOnClickListener(view -> onBackPressed());
        
        mBigImage = (ImageView) findViewById(ResourceIds2.bigImage);
        mTab = findViewById(ResourceIds2.tabs);
        mLastWeekEntranceView = findViewById(ResourceIds2.lastWeekEntrance);
        // Stays hidden until a fragment calls loadLastWeekInfo.
        mLastWeekEntranceView.setVisibility(View.GONE);
        mLastWeekEntranceText = findViewById(ResourceIds2.lastWeekEntranceText);

        // All pager and tab setup runs only with a non-null intent; without one, only the back
        // button and the hidden views are shown.
        if (getIntent() != null) {

            if (!TextUtils.isEmpty(getIntent().getStringExtra(IS_WEEK))) {
                mIsWeek = getIntent().getStringExtra(IS_WEEK);
            }

            // Unlike IS_WEEK, these have no fallback, so a missing extra replaces the "" default
            // with null.
            mFirstListName = getIntent().getStringExtra(FIRST_TAB_NAME);
            mSecondListName = getIntent().getStringExtra(SECOND_TAB_NAME);

            mFirstListId = getIntent().getStringExtra(FIRST_TAB_ID);
            mSecondListId = getIntent().getStringExtra(SECOND_TAB_ID);


            String title = getIntent().getStringExtra(TITLE);
            TextView titleTextView = findViewById(ResourceIds2.title);
            // An empty or missing title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }

            // Tab order must match pager positions 0 and 1, since tab selection maps a tab's
            // position straight to a page.
            mTab.addTab(mTab.newTab().setText(mFirstListName)); // 添加tab选项卡
            mTab.addTab(mTab.newTab().setText(mSecondListName));

            mPager = findViewById(ResourceIds2.pager);

            mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    // Fixed at two to match the two tabs and the two branches in getItem.
                    return 2;
                }

                // Non-null only while instantiateItem calls getItem, so that getItem wraps the
                // restored fragment instead of creating a new one.
                private Fragment mRestoredFragment;

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The superclass returns a fragment the FragmentManager already holds for this
                    // position, or else calls getItem.
                    Object item = super.instantiateItem(container, position);
                    // A fragment restored by the manager skips getItem, so give it its listener here.
                    if (item instanceof WeekInfoFragment && mFragmentMap.get(position) != item) {
                        mRestoredFragment = (Fragment) item;
                        // Removing the entry forces getItem into its creation branch, where it
                        // attaches a listener to mRestoredFragment and caches it. Example: after
                        // recreation the map is empty, so map.get(0) is null and differs from the
                        // restored item, and the listener gets attached. On a fresh start getItem
                        // has already cached this same instance, so the block is skipped.
                        mFragmentMap.remove(position);
                        getItem(position);
                        // Cleared so that a later getItem for another position builds a new
                        // fragment instead of reusing this one.
                        mRestoredFragment = null;
                    }
                    return item;
                }

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = mFragmentMap.get(position);

                    if (fragment == null) {
                        if (position == 0) {
                            // The first page gets the first tab's list id and the week flag.
                            fragment = mRestoredFragment != null ? mRestoredFragment : WeekInfoFragment.newInstance(mFirstListId, mIsWeek);

                            ((WeekInfoFragment) fragment).setListener(new WeekInfoFragment.WeekInfoListener() {
                                @Override
                                public void loadBigImageFinished(String imageUrl, String target, String extra, String actionId) {
                                    // Both pages' listeners write to this same header image, so
                                    // whichever callback fires last decides the picture and where
                                    // a tap goes.
                                    ImageLoader.loadUrlKeyed(ActivesRankListActivity.this, imageUrl, mBigImage);
                                    // A display event is reported on every callback, and a click
                                    // event on every tap.
                                    UsageApiImpl.get().report(ActivesRankListActivity.this, "event_banner_display", actionId);
                                    // Replacing the click listener each time sends a tap to the
                                    // most recent target and extra.
                                    mBigImage.setOnClickListener((view) -> {
                                        UsageApiImpl.get().report(ActivesRankListActivity.this, "event_banner_click", actionId);
                                        ActionRouter.startTarget(view.getContext(), target, extra);
                                    });

                                }

                                @Override
                                public void loadLastWeekInfo(String title, String target, String extra) {
                                    String btnText;
                                    // For example, a null or "" title shows TIP_STR, while any
                                    // non-empty title is shown as sent.
                                    btnText = TextUtils.isEmpty(title) ? TIP_STR : title;
                                    UsageApiImpl.get().report(ActivesRankListActivity.this, "event_active_last_week_button", "Display");
                                    mLastWeekEntranceView.setVisibility(View.VISIBLE);
                                    mLastWeekEntranceText.setText(btnText);
                                    mLastWeekEntranceView.setOnClickListener((view) -> {
                                        ActionRouter.startTarget(ActivesRankListActivity.this, target, extra);
                                        UsageApiImpl.get().report(ActivesRankListActivity.this, "event_active_last_week_button", "Click");

                                    });
                                }
                            });

                            // Cached so that later getItem calls for position 0 return this
                            // instance.
                            mFragmentMap.put(0, fragment);
                        } else if (position == 1) {
                            // The second page is wired the same way as the first, but its listener
                            // sends no usage reports.
                            fragment = mRestoredFragment != null ? mRestoredFragment : WeekInfoFragment.newInstance(mSecondListId, mIsWeek);

                            ((WeekInfoFragment) fragment).setListener(new WeekInfoFragment.WeekInfoListener() {
                                @Override
                                public void loadBigImageFinished(String imageUrl, String target, String extra,
                                                                 String actionId) {
                                    ImageLoader.loadUrlKeyed(ActivesRankListActivity.this, imageUrl, mBigImage);
                                    mBigImage.setOnClickListener((view) -> {
                                        ActionRouter.startTarget(view.getContext(), target, extra);
                                    });
                                }

                                @Override
                                public void loadLastWeekInfo(String title, String target, String extra) {
                                    String btnText;
                                    btnText = TextUtils.isEmpty(title) ? TIP_STR : title;
                                    mLastWeekEntranceView.setVisibility(View.VISIBLE);
                                    mLastWeekEntranceText.setText(btnText);
                                    mLastWeekEntranceView.setOnClickListener((view) -> {
                                        ActionRouter.startTarget(ActivesRankListActivity.this, target, extra);
                                    });
                                }
                            });

                            mFragmentMap.put(1, fragment);
                        }
                    }

                    // Any position other than 0 or 1 yields null; getCount keeps the pager within
                    // 0..1.
                    return fragment;
                }
            });

            // 用来和 TabLayout关联起来的
            mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));

            // Tab taps move the pager; together with the page-change listener above, this keeps
            // tabs and pages in step.
            mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mPager.setCurrentItem(tab.getPosition());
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // None of these lifecycle hooks saves state, so after recreation only instantiateItem
        // restores the fragment listeners.
        super.onDestroy();
    }
}
