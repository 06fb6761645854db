/*
 * Shows the current user's posts in a ViewPager synced with a TabLayout, with a moments page and
 * an optional video page that reloads when its tab is selected. showVideoTab is set only where it
 * is declared, as false, so the tab titles, the fragment array, the offscreen limit and the
 * adapter count all come out as one page. A usage event is reported when the screen opens. Counts
 * pushed in through updateCounts relabel the tabs. As an item observer, the screen closes when a
 * moment upload operation starts.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.ResourceIds3;
import com.google.android.material.tabs.TabLayout;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.ModuleItem_PostMoment;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.fragment.FragmentMomentUserPage;
import com.pelvefen.masti.ui.fragment.UserPostListFragment;
import com.prilelor.base.model.IModuleItem;
import com.prilelor.livevoice.ui.base.BaseActivity;

public class ActivityUserPostMore extends BaseActivity implements IModuleItem.ItemObserver {
    private UserPostPagerAdapter pagerAdapter;
    private int videoCount;
    private int likeCount;
    private int momentCount;
    private String[] tabTitles;
    private boolean showVideoTab = false;
    private TabLayout tabLayout;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post_more);

        // The title array length must match getCount and the fragments array size; all three
        // derive from showVideoTab.
        tabTitles = showVideoTab ? new String[]{getString(ResourceIds3.moment), getString(ResourceIds3.video)}
                : new String[]{getString(ResourceIds3.moment)};

        UsageApiImplFun.get().report(getApplicationContext(), "event_user_my_post_show", "");
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tab_layout);
        int pageCount = showVideoTab ? 2 : 1;
        fragments = new Fragment[pageCount];
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter = new UserPostPagerAdapter(getSupportFragmentManager()));
        // Keeping pageCount pages offscreen keeps every page's fragment alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(pageCount);
        // Swipes move the tab selection, and the listener below moves the pager on tab taps,
        // keeping both in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                // Reselecting the video tab refreshes its list, but only once the adapter has
                // created that fragment.
                if (position == 1 && fragments[1] != null) {
                    ((UserPostListFragment) fragments[1]).reloadFirstPage("");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        initTabData();
    }


    /**
     * Tabs are added after the selection listener is registered. Adding the first tab selects it,
     * which sets the pager to page 0.
     */
    private void initTabData() {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateCounts(int videoCount, int likeCount, int momentCount) {
        // Calls that arrive before initView has run are ignored entirely, and the counts are not
        // stored.
        if (pagerAdapter == null || tabLayout == null) {
            return;
        }

        this.videoCount = videoCount;
        this.likeCount = likeCount;
        this.momentCount = momentCount;
        // Tab 0 always exists after initTabData. For example, 7 moments gives the moment label
        // followed by " 7".
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        String title = getString(ResourceIds3.moment) + " " + this.momentCount;
        tab.setText(title);

        if (showVideoTab) {
            tab = tabLayout.getTabAt(1);
            title = getString(ResourceIds3.video) + " " + this.videoCount;
            tab.setText(title);
        }
    }

    @Override
    public void onItemStarted(IModuleItem item, IModuleItem.IWhichOperate operate) {
        // Starting a moment upload closes this screen.
        if (operate instanceof ModuleItem_PostMoment.WhichOperate_PostMomentOSS) {
            finish();
        }
    }

    @Override
    public void onItemProgress(IModuleItem item, IModuleItem.IWhichOperate operate, float progress) {
    }

    @Override
    public void onItemOperated(IModuleItem item, IModuleItem.IWhichOperate operate) {
    }

    @Override
    public void onItemError(IModuleItem item, IModuleItem.IWhichOperate operate, int why, String msg) {
    }

    private class UserPostPagerAdapter extends FragmentPagerAdapter {

        public UserPostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return showVideoTab ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Created fragments are cached by position so the video-tab listener can reach
            // fragments[1].
            Fragment fragment = fragments[position];
            if (fragment == null) {
                String userId = UserManager.getInstance(getApplicationContext()).getUserId();
                if (position == 0) {
                    fragment = FragmentMomentUserPage.newInstance(userId);
                } else if (position == 1) {
                    fragment = UserPostListFragment.newInstance(userId);
                }
            }

            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These hard-coded English titles are not what the tabs show; tab labels come from
            // initTabData and updateCounts. The "Like" branch is only reached for positions beyond
            // getCount.
            String title;
            if (position == 0) {
                title = "Moment" + " " + momentCount;
            } else if (position == 1) {
                title = "Video" + " " + videoCount;
            } else {
                title = "Like" + " " + likeCount;
            }

            return title;
        }
    }
}
