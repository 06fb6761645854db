/*
 * Shows a three-page ranking screen: a ViewPager of TabbedSongFragment pages, one per rank type,
 * under a styled tab strip inside the tip layout. The pager adapter creates each page's fragment
 * once and caches it in mFragmentMap by position. The tip button reads the pager's current page
 * and opens a dialog with that page's title and message, which two buttons close. Page titles and
 * dialog titles come from the same string resources, so the tab label and the tip heading match.
 */
package com.prilelor.livevoice.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;

import java.util.HashMap;
import java.util.Map;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.ui.fragment.TabbedSongFragment;

public class RankingListActivity extends BaseActivity {
    /**
     * Maps pager position 0 to 2 to its fragment, so getItem creates each page at most once and
     * later returns the cached instance.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<>();
    private PagerSlidingTabStrip mTab;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_ranking_list);

        // Sets the light status bar flag, which asks the system to draw dark status bar icons over
        // this screen's light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        View tipLayout = findViewById(ResourceIds2.tipLayout);
        tipLayout.findViewById(ResourceIds2.tipButton).setOnClickListener(mTipClickListener);
        tipLayout.findViewById(ResourceIds2.backButton).setOnClickListener(v -> onBackPressed());

        mTab = (PagerSlidingTabStrip) tipLayout.findViewById(ResourceIds2.tab);
        mPager = (ViewPager) findViewById(ResourceIds2.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A cached fragment is returned if one exists; otherwise a new one is built with
                // an index equal to its position and stored. Positions outside 0 to 2 would yield
                // null.
                Fragment result = mFragmentMap.get(position);
                if (null == result) {
                    if (0 == position) {
                        result = TabbedSongFragment.newInstance(0);
                        mFragmentMap.put(0, result);
                    } else if (1 == position) {
                        result = TabbedSongFragment.newInstance(1);
                        mFragmentMap.put(1, result);
                    } else if (2 == position) {
                        result = TabbedSongFragment.newInstance(2);
                        mFragmentMap.put(2, result);
                    }
                }

                return result;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These titles reuse the same strings that mTipClickListener shows as dialog
                // headings, keeping tab and tip in step.
                if (0 == position) return getString(ResourceIds3.rank1Title);
                else if (1 == position) return getString(ResourceIds3.rank2Title);
                else if (2 == position) return getString(ResourceIds3.rank3Title);
                else return "";
            }

            @Override
            public int getCount() {
                // Fixed at three pages, so the pager only asks getItem and getPageTitle for
                // positions 0, 1 and 2.
                return 3;
            }
        });

        // Connected after the pager has its adapter, then styled in setTabsValue.
        mTab.setViewPager(mPager);
        setTabsValue(mTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sizes are converted to pixels for the current display and truncated by the int cast, e.g.
     * 3dp at density 2.0 gives 6 px and 18sp at scale 2.0 gives 36 px.
     */
    private void setTabsValue(PagerSlidingTabStrip tab) {
        tab.setShouldExpand(true);
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // The "#00000000" colour has zero alpha, so both the dividers and the tab background are
        // fully transparent.
        tab.setDividerColor(Color.parseColor("#00000000"));
        tab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 49, dm));
        tab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tab.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 18, dm));
        tab.setSelectedTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24, dm));

        tab.setIndicatorColorResource(ColorRes.indicatorColor);
        tab.setSelectedTextColorResource(ColorRes.indicatorColor);
        tab.setDefaultTextColor(Color.parseColor("#606366"));
        tab.setTabBackground(Color.parseColor("#00000000"));
        tab.setUnderlineColorResource(ColorRes.underlineColor);
        tab.setSelectedTabTextBackground(ResourceIds.tabTextBackground);
    }

    /**
     * Built for each tap: it inflates the tip layout, fills it for the current page and shows it
     * in a new dialog.
     */
    private View.OnClickListener mTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Inflated without a parent because the dialog takes this view as its content.
            View tipContentView = getLayoutInflater().inflate(IdResources.dialog_tip, null);

            TextView titleTextView = (TextView) tipContentView.findViewById(ResourceIds2.titleText);
            TextView messageTextView = (TextView) tipContentView.findViewById(ResourceIds2.messageText);

            String title = "";
            String message = "";

            // The title and message follow the page now shown; an index outside 0 to 2 would leave
            // both empty.
            int index = mPager.getCurrentItem();
            if (0 == index) {
                title = getString(ResourceIds3.rank1Title);
                message = getString(ResourceIds3.rank1Message);
            } else if (1 == index) {
                title = getString(ResourceIds3.rank2Title);
                message = getString(ResourceIds3.rank2Message);
            } else if (2 == index) {
                title = getString(ResourceIds3.rank3Title);
                message = getString(ResourceIds3.rank3Message);
            }

            titleTextView.setText(title);
            messageTextView.setText(message);

            // The dialog is shown before its buttons get listeners; this works because all of it
            // runs in one call on the UI thread.
            Dialog dlg = CommonDialogs.createBaseDialog(RankingListActivity.this, tipContentView, 300, 0);
            dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
            dlg.show();

            // Both the confirm and the cancel button only dismiss the dialog; no other action is
            // taken.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    if (id == ResourceIds2.confirmButton) {
                        dlg.dismiss();
                    } else if (id == ResourceIds2.cancelButton) {
                        dlg.dismiss();
                    }
                }
            };

            tipContentView.findViewById(ResourceIds2.cancelButton).setOnClickListener(clickListener);
            tipContentView.findViewById(ResourceIds2.confirmButton).setOnClickListener(clickListener);
        }
    };
}
