/*
 * Presents two gift tabs, each backed by a GiftFragment built from its tab position and the token
 * and funid extras of the launching intent. The ViewPager and the TabLayout are linked in both
 * directions: swiping a page updates the selected tab through TabLayoutOnPageChangeListener, and
 * tapping a tab moves the pager through the selection listener. The tabs themselves are added in
 * initTabData, after both listeners are in place.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.BaseActivity;

import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import app.ui.fragment.GiftFragment;

public class ActivityGiftReceived extends BaseActivity {
    public static final String EXTRA_GIFT_TOKEN = "extra_gift_token";
    public static final String EXTRA_GIFT_FUNID = "extra_gift_funid";

    private TabLayout mTabs;
    private String[] mTitles;
    /**
     * Caches one fragment per page. Its size must match getCount and the length of mTitles, which
     * are both 2.
     */
    private Fragment[] mFragmentItems = new Fragment[2];
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_gift_received);
        // getPageTitle reads mTitles, so the titles are built before the adapter is set.
        mTitles = new String[]{getString(StringResources.gift_tab_first),
            getString(StringResources.gift_tab_second)};
        findViewById(IdResources.back).setOnClickListener(view -> finish());
        mViewPager = findViewById(IdResources.view_pager);
        mViewPager.setAdapter(new MainListFragmentAdapter(getSupportFragmentManager()));
        mTabs = findViewById(IdResources.tabs);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initTabData();
    }

    private void initTabData() {
        // Tabs are added in the order of mTitles, so tab index i matches pager page i.
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabs.newTab();
            tab.setText(mTitles[i]);
            mTabs.addTab(tab);
        }
    }

    private class MainListFragmentAdapter extends FragmentPagerAdapter {
        public MainListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 or 1 gets an empty title instead of an index error.
            return position == 0
                    ? mTitles[position] : position == 1
                    ? mTitles[position] : "";
        }

        @Override
        public Fragment getItem(int pos) {
            // A cached fragment is returned again. Otherwise a new one is built from pos and the
            // two intent extras, which are null if the intent lacks them.
            Fragment fragment = mFragmentItems[pos];

            if (fragment == null) {
                Intent intent = getIntent();
                fragment = GiftFragment.newInstance(pos, intent.getStringExtra(EXTRA_GIFT_TOKEN), intent.getStringExtra(EXTRA_GIFT_FUNID));
            }
            mFragmentItems[pos] = fragment;
            return mFragmentItems[pos];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
