/*
 * Shows wallet history in a two-page pager, with one WalletHistoryFragment per page and a
 * ScrollTabpage tab strip kept in step with the pager. start passes the page to open as a string
 * extra. initView parses it, selects that page and asks that page's fragment to load its history.
 * Each later page selection loads history again for that page's fragment, if it exists.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.ScrollTabpage;

import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import app.ui.fragment.WalletHistoryFragment;

public class ActivityWalletHistory extends BaseActivity {
    private static final String EXTRA_SELECT_TAB_POS = "extra_select_tab_position";

    private ViewPager mViewPager;
    private Fragment[] mFragmentItems;
    private String[] mTitles;
    private ScrollTabpage mTabs;


    /**
     * The position travels as a string, so initView must parse it back.
     */
    public static void start(Activity context, int selectTabPos) {
        Intent intent = new Intent(context, ActivityWalletHistory.class);
        intent.putExtra(EXTRA_SELECT_TAB_POS, selectTabPos + "");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment cache and titles are created before initView because the adapter reads
        // both.
        mFragmentItems = new Fragment[2];
        mTitles = new String[]{getString(StringResources.diamonds),
                getString(StringResources.beans)
        };
        setContentView(LayoutResources.activityWalletHistory);

        initView();
    }


    private class MainListFragmentAdapter extends FragmentPagerAdapter {

        public MainListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            Fragment item = mFragmentItems[position];
            if (item == null) {
                // Page 0 is built with type 1 and page 1 with type 2, from position plus one.
                item = WalletHistoryFragment.newInstance(position == 2 ? 7 : (position + 1));
            }
            mFragmentItems[position] = item;
            return item;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment item = (Fragment) super.instantiateItem(container, position);
            mFragmentItems[position] = item;
            return item;
        }
    }

    private void initView() {
        Intent intent = getIntent();
        String selectTabPos = intent.getStringExtra(EXTRA_SELECT_TAB_POS);
        int iPos;
        // A missing or non-numeric extra makes parseInt throw, and the page falls back to 0.
        try {
            iPos = Integer.parseInt(selectTabPos);
        } catch (Exception e) {
            e.printStackTrace();
            iPos = 0;
        }

        findViewById(IdResources.back).setOnClickListener(view -> finish());
        mViewPager = (ViewPager) findViewById(IdResources.viewPager);
        MainListFragmentAdapter adapter = new MainListFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reloads history on every page selection, but only once that page's fragment is
                // cached.
                mTabs.setCurrentItemIndex(position);
                if (mFragmentItems[position] != null) {
                    ((WalletHistoryFragment) mFragmentItems[position]).loadHistoryMessage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // mTabs is assigned before setCurrentItem below, because a page change dispatches
        // onPageSelected, which uses mTabs.
        mTabs = findViewById(IdResources.tabs);
        mTabs.setOnSelectedListener((scrollTabpage, index) -> mViewPager.setCurrentItem(index));
        mTabs.setTabsWithCount(mTitles, 2);
        mViewPager.setCurrentItem(iPos);
        final int pos = iPos;
        // Runs after the pager has had a chance to create the starting fragment. This way the
        // first page loads its history even when onPageSelected fired before the fragment existed,
        // or did not fire at all, as for page 0.
        mViewPager.post(() -> {
            if (mFragmentItems[pos] != null) {
                ((WalletHistoryFragment) mFragmentItems[pos]).loadHistoryMessage();
            }
        });
    }
}
