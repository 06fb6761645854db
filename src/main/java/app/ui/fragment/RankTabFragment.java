/*
 * Builds a segmented tab strip and a ViewPager of rank pages from the serialized NewTab and color
 * given to newInstance. onCreateView inflates the layout once and calls initViews, which reads the
 * arguments and then runs setupTabs. Each tab gets a custom view styled by its slot (first,
 * middle, last) and a page fragment stored by index in a map that the pager adapter serves.
 * Swiping the pager selects the matching tab, and selecting a tab moves the pager and restyles
 * every tab. setAppBar can be called separately to stop the given app bar from being dragged.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.model.ralnelio.NewTab;
import com.prilelor.livevoice.model.ralnelio.Tab;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.ScreenMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one tab per entry in the NewTab config, each with its own page in a ViewPager. Type 2
 * uses RankListFragment; any other type uses RalneLioFragment.
 */
public class RankTabFragment extends BaseFragment {
    /**
     * Set only from the arguments; setupTabs reads it without a null check, so the fragment has to
     * be created through newInstance.
     */
    private NewTab newTab;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fills the selected tab and outlines the others; 0 when there are no arguments.
     */
    private int tabColor;
    /**
     * Raw map keyed by Integer tab index; getItem looks pages up by position, so keys must run
     * from 0 to size minus 1.
     */
    private Map fragments = new HashMap();
    private View appBar;

    private void initViews(){
        tabLayout = (TabLayout) rootView.findViewById(ResourceIds2.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(ResourceIds2.view_pager);
        if(getArguments() != null){
            newTab = (NewTab) getArguments().getSerializable("newTab");
            tabColor = getArguments().getInt("bgColor");
        }
        setupTabs();
    }

    private void setupTabs(){
        // A null or empty list leaves the strip without tabs and the pager without an adapter.
        List<Tab> tabList = newTab.getApiRankConfigDataList();
        if(tabList != null && tabList.size() > 0){
            // A single tab hides the strip while its page still shows.
            if(tabList.size() == 1){
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < tabList.size(); i++) {
                Tab rankTab = tabList.get(i);

                // Inflated with no parent, so the layout params of the item's root are not
                // applied; TabLayout wraps it in its own tab view.
                View tabView = LayoutInflater.from(mContext).inflate(IdResources.rank_tab_item, null);

                TextView text = (TextView) tabView.findViewById(ResourceIds2.tab_text);
                text.setText(rankTab.getTitle());
                // Initial styling treats tab 0 as selected: it is filled and the rest are
                // outlined. With one tab only this branch runs; with two tabs, index 1 falls to
                // the last branch.
                if(i == 0){
                    text.setTextColor(Color.WHITE);
                    text.setBackgroundResource(ResourceIds.tab_first_selected_bg);
                    GradientDrawable drawable = (GradientDrawable) text.getBackground();
                    drawable.setColor(tabColor);
                }else if(i > 0 && i < tabList.size()-1){
                    text.setTextColor(tabColor);
                    text.setBackgroundResource(ResourceIds.tab_middle_normal_bg);
                    // The normal middle background is a LayerDrawable whose layer 0 holds the
                    // outline; these casts fail if the resources have another shape.
                    LayerDrawable layerDrawable = (LayerDrawable) text.getBackground();
                    GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
                    // The 2 dp outline is converted to pixels for the current screen.
                    drawable.setStroke(ScreenMetrics.dpToPx(mContext, 2),tabColor);
                }else if(i == tabList.size()-1){
                    text.setTextColor(tabColor);
                    text.setBackgroundResource(ResourceIds.tab_last_normal_bg);
                    GradientDrawable drawable = (GradientDrawable) text.getBackground();
                    drawable.setStroke(ScreenMetrics.dpToPx(mContext, 2), tabColor);
                }

                tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
                BaseFragment fragment;

                if(rankTab.getType() == 2){
                    fragment = RankListFragment.newInstance(rankTab.getTitle(), rankTab.getId(), tabColor);
                }else{
                    fragment = RalneLioFragment.newInstance(rankTab.getTitle(), rankTab.getId(), tabColor);
                }
                // Key i matches this tab's pager position.
                fragments.put(i, fragment);
            }

            if(tabList.size() > 1){
                tabLayout.setVisibility(View.VISIBLE);
            }else{
                tabLayout.setVisibility(View.GONE);
            }

            // Pages come from the prebuilt map; the child fragment manager ties them to this
            // fragment's lifecycle.
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    // The raw map returns Object, so the cast back to Fragment is needed.
                    return (Fragment) fragments.get(position);
                }
            });
            // Swipes select the matching tab, which also fires onTabSelected below and restyles
            // the strip.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Every tab is restyled on each selection. A tab whose index equals
                    // tab.getPosition() gets the selected look; all others get the outlined look for
                    // their slot.
                    viewPager.setCurrentItem(tab.getPosition());
                    for (int i =0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab current = tabLayout.getTabAt(i);
                        View v = current.getCustomView();
                        // Tabs without a custom view or text view are skipped instead of failing.
                        if(v == null)
                            continue;
                        TextView text = (TextView) v.findViewById(ResourceIds2.tab_text);
                        if(text == null)
                            continue;
                        // Example with 3 tabs and position 1 selected: tab 0 gets the outlined
                        // first background, tab 1 the filled middle one, tab 2 the outlined last
                        // one.
                        if(i == 0){
                            if(tab.getPosition() == 0){
                                text.setTextColor(Color.WHITE);
                                text.setBackgroundResource(ResourceIds.tab_first_selected_bg);
                                GradientDrawable drawable = (GradientDrawable) text.getBackground();
                                drawable.setColor(tabColor);
                            }else{
                                text.setTextColor(tabColor);
                                text.setBackgroundResource(ResourceIds.tab_first_normal_bg);
                                GradientDrawable drawable = (GradientDrawable) text.getBackground();
                                drawable.setStroke(ScreenMetrics.dpToPx(mContext, 2),tabColor);
                            }
                        }else if(i > 0 && i < tabLayout.getTabCount()-1){
                            if(tab.getPosition() == i){
                                text.setTextColor(Color.WHITE);
                                text.setBackgroundResource(ResourceIds.tab_middle_selected_bg);
                                // The selected middle background is cast straight to
                                // GradientDrawable, while the normal middle one is layered.
                                GradientDrawable drawable = (GradientDrawable) text.getBackground();
                                drawable.setColor(tabColor);
                            }else{
                                text.setTextColor(tabColor);
                                text.setBackgroundResource(ResourceIds.tab_middle_normal_bg);
                                LayerDrawable layerDrawable = (LayerDrawable) text.getBackground();
                                GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
                                drawable.setStroke(ScreenMetrics.dpToPx(mContext, 2),tabColor);
                            }
                        }else if(i == tabLayout.getTabCount()-1){
                            if(tab.getPosition() == i){
                                text.setTextColor(Color.WHITE);
                                text.setBackgroundResource(ResourceIds.tab_last_selected_bg);
                                GradientDrawable drawable = (GradientDrawable) text.getBackground();
                                drawable.setColor(tabColor);
                            }else{
                                text.setTextColor(tabColor);
                                text.setBackgroundResource(ResourceIds.tab_last_normal_bg);
                                GradientDrawable drawable = (GradientDrawable) text.getBackground();
                                drawable.setStroke(ScreenMetrics.dpToPx(mContext, 2),tabColor);
                            }
                        }
                    }
                }
                // Nothing to do here, since onTabSelected restyles every tab.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * The NewTab goes into the Bundle as a Serializable and is read back by initViews under the
     * same keys.
     */
    public static RankTabFragment newInstance(NewTab tab, int color){
        RankTabFragment fragment = new RankTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newTab", tab);
        bundle.putInt("bgColor", color);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Installs a drag callback whose canDrag always returns false. The steps stop quietly if the
     * app bar, its params or its behavior is null. Params that are not
     * CoordinatorLayout.LayoutParams throw ClassCastException.
     */
    private void disableAppBarScroll() {
        if (appBar != null) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            if (p != null) {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) p.getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Touches only the given app bar, so it does not depend on onCreateView; each call installs a
     * new drag callback on that bar.
     */
    public void setAppBar(View appBar) {
        this.appBar = appBar;
        disableAppBarScroll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView stops tabs and pages from being added twice when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(IdResources.rank_tab_layout, container, false);
            initViews();
        }
        return rootView;
    }
}
