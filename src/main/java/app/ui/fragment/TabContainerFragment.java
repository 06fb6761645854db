/*
 * Holds a two-tab pager whose pages are ReportListFragment instances for positions 0 and 1. Page
 * changes update the TabLayout through TabLayoutOnPageChangeListener, and tab selections move the
 * pager, which keeps the two in step. Each page fragment is cached in tabFragments under its
 * position so that getItem does not build it twice.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import app.resources2.R;

public class TabContainerFragment extends BaseFragment {

    /**
     * Maps a page position to its fragment; it lives as long as this fragment, so it outlasts each
     * onCreateView's adapter.
     */
    private Map tabFragments = new HashMap();

    public TabContainerFragment() {
        // Required empty public constructor
    }

    public static TabContainerFragment newInstance() {
        TabContainerFragment fragment = new TabContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fm_fragment_tab_container, null, false);

        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);

        ViewPager viewPager = (ViewPager)view.findViewById(R.id.view_pager);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // Must match the two tabs added below, since both use the same positions.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {

                // The size check returns null for positions not yet cached; for example, with only
                // position 0 stored, a request for 1 builds and stores a new fragment.
                Fragment result = ((tabFragments.size() > position)? (Fragment) tabFragments.get(position) : null);

                if(result == null) {
                    result = ReportListFragment.newInstance(position);
                    tabFragments.put(position, result);
                }

                return result;
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.first_tab_title)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.second_tab_title)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }
}
