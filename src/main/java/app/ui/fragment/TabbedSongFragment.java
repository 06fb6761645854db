/*
 * Shows three ranking lists under a three-button tab bar, with only one list's panel visible at a
 * time. bindViews builds each panel from the same pattern: a header with a title, an empty view,
 * and a vertical list with a RankAdapter keyed "0", "1" or "2". Each adapter reports back through
 * its listener, which toggles the header and empty view and sets the title text. The shared click
 * listener recolours the tab labels, moves the indicator and swaps which panel is visible.
 * onCreateView loads the format strings first and then wires the views.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.base.BaseFragment;

import java.util.Locale;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.RankAdapter;

public class TabbedSongFragment extends BaseFragment
{
    /**
     * Static, so every instance shares these strings, and each onCreateView overwrites them.
     */
    private static String firstLabel;
    private static String countFormat;
    private View rootView;
    private int tabIndex;
    private View panel1;
    private View container1, container2, container3;
    private TextView title1, title2, title3, count1, count2, count3;
    private View empty1, empty2, empty3;
    private View footer;
    private RecyclerView list1, list2, list3;
    private RankAdapter adapter1, adapter2, adapter3;
    private View summaryPanel;
    private View tabBar;
    /**
     * Selects one tab: its label gets the selected colour, the other two labels get the unselected
     * colour, and only its indicator stays visible. It also leaves exactly one of panel1, footer
     * and summaryPanel visible. Each branch does nothing while tabBar is null, and it relies on
     * bindViews having set the three panels.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == ResourceIds2.tabFirst) {
                if (tabBar != null) {
                    ((TextView) tabBar.findViewById(ResourceIds2.tabFirstText)).setTextColor(getResources().getColor(ColorRes.tabSelected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabSecondText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabThirdText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    tabBar.findViewById(ResourceIds2.tabFirstIndicator).setVisibility(View.VISIBLE);
                    tabBar.findViewById(ResourceIds2.tabSecondIndicator).setVisibility(View.GONE);
                    tabBar.findViewById(ResourceIds2.tabThirdIndicator).setVisibility(View.GONE);
                    // The first tab shows panel1 and hides the other two panels.
                    panel1.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
                    summaryPanel.setVisibility(View.GONE);
                }
            } else if (id == ResourceIds2.tabSecond) {
                if (tabBar != null) {
                    ((TextView) tabBar.findViewById(ResourceIds2.tabFirstText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabSecondText)).setTextColor(getResources().getColor(ColorRes.tabSelected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabThirdText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    tabBar.findViewById(ResourceIds2.tabFirstIndicator).setVisibility(View.GONE);
                    tabBar.findViewById(ResourceIds2.tabSecondIndicator).setVisibility(View.VISIBLE);
                    tabBar.findViewById(ResourceIds2.tabThirdIndicator).setVisibility(View.GONE);
                    // The second tab shows footer, which holds the second panel's views.
                    panel1.setVisibility(View.GONE);
                    footer.setVisibility(View.VISIBLE);
                    summaryPanel.setVisibility(View.GONE);
                }
            } else if (id == ResourceIds2.tabThird) {
                if (tabBar != null) {
                    ((TextView) tabBar.findViewById(ResourceIds2.tabFirstText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabSecondText)).setTextColor(getResources().getColor(ColorRes.tabUnselected));
                    ((TextView) tabBar.findViewById(ResourceIds2.tabThirdText)).setTextColor(getResources().getColor(ColorRes.tabSelected));
                    tabBar.findViewById(ResourceIds2.tabFirstIndicator).setVisibility(View.GONE);
                    tabBar.findViewById(ResourceIds2.tabSecondIndicator).setVisibility(View.GONE);
                    tabBar.findViewById(ResourceIds2.tabThirdIndicator).setVisibility(View.VISIBLE);
                    // The third tab shows summaryPanel.
                    panel1.setVisibility(View.GONE);
                    footer.setVisibility(View.GONE);
                    summaryPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * bindViews must run first, because clicks read the panels it assigns. The tab buttons are
     * wired only afterwards.
     */
    private void setupViews() {
        bindViews();
        bindTabClicks();
    }

    /**
     * Runs on every onCreateView, so each run creates three new adapters for the reused views.
     * Until a tab is clicked, the panels keep the visibility set in the layout.
     */
    private void bindViews() {
        panel1 = rootView.findViewById(ResourceIds2.firstPanel);
        container1 = rootView.findViewById(ResourceIds2.firstHeader);
        // Every header uses the same child ids, so the lookups are scoped to each container to
        // find that header's own title and count.
        title1 = (TextView) container1.findViewById(ResourceIds2.headerTitle);
        count1 = (TextView) container1.findViewById(ResourceIds2.headerCount);
        empty1 = rootView.findViewById(ResourceIds2.firstEmpty);
        list1 = rootView.findViewById(ResourceIds2.firstList);
        list1.setHasFixedSize(true);
        list1.setNestedScrollingEnabled(false);
        LinearLayoutManager rm = new LinearLayoutManager(mContext);
        rm.setOrientation(RecyclerView.VERTICAL);
        list1.setLayoutManager(rm);
        // The first argument ("0", "1", "2") tells the three adapters apart, and all three get the
        // same tabIndex.
        adapter1 = new RankAdapter("0", tabIndex, new RankAdapter.RankListener() {
            // On an error, the header is hidden and the empty view is shown in its place.
            public void onError() {
                container1.setVisibility(View.GONE);
                empty1.setVisibility(View.VISIBLE);
            }

            // Any reported total shows the header and hides the empty view. The number itself is
            // not used here.
            public void onTotal(int total) {
                container1.setVisibility(View.VISIBLE);
                empty1.setVisibility(View.GONE);
            }

            // Puts the message into the shared countFormat string. That string must already be
            // loaded, which onCreateView ensures before calling setupViews.
            public void onMessage(String msg) {
                title1.setVisibility(View.VISIBLE);
                title1.setText(String.format(Locale.US, countFormat, msg));
            }
        });
        list1.swapAdapter(adapter1, false);
        // The second panel is stored in footer, which the tab listener shows for the second tab.
        footer = rootView.findViewById(ResourceIds2.secondPanel);
        container2 = rootView.findViewById(ResourceIds2.secondHeader);
        title2 = (TextView) container2.findViewById(ResourceIds2.headerTitle);
        count2 = (TextView) container2.findViewById(ResourceIds2.headerCount);
        empty2 = rootView.findViewById(ResourceIds2.secondEmpty);
        list2 = rootView.findViewById(ResourceIds2.secondList);
        list2.setHasFixedSize(true);
        list2.setNestedScrollingEnabled(false);
        LinearLayoutManager cm = new LinearLayoutManager(mContext);
        cm.setOrientation(RecyclerView.VERTICAL);
        list2.setLayoutManager(cm);
        adapter2 = new RankAdapter("1", tabIndex, new RankAdapter.RankListener() {
            public void onError() {
                container2.setVisibility(View.GONE);
                empty2.setVisibility(View.VISIBLE);
            }

            public void onTotal(int total) {
                container2.setVisibility(View.VISIBLE);
                empty2.setVisibility(View.GONE);
            }

            public void onMessage(String msg) {
                title2.setVisibility(View.VISIBLE);
                title2.setText(String.format(Locale.US, countFormat, msg));
            }
        });
        list2.swapAdapter(adapter2, false);
        // The third panel is stored in summaryPanel, the one the third tab shows.
        summaryPanel = rootView.findViewById(ResourceIds2.thirdPanel);
        container3 = rootView.findViewById(ResourceIds2.thirdHeader);
        title3 = (TextView) container3.findViewById(ResourceIds2.headerTitle);
        count3 = (TextView) container3.findViewById(ResourceIds2.headerCount);
        empty3 = rootView.findViewById(ResourceIds2.thirdEmpty);
        list3 = rootView.findViewById(ResourceIds2.thirdList);
        list3.setHasFixedSize(true);
        list3.setNestedScrollingEnabled(false);
        LinearLayoutManager fm = new LinearLayoutManager(mContext);
        fm.setOrientation(RecyclerView.VERTICAL);
        list3.setLayoutManager(fm);
        adapter3 = new RankAdapter("2", tabIndex, new RankAdapter.RankListener() {
            public void onError() {
                container3.setVisibility(View.GONE);
                empty3.setVisibility(View.VISIBLE);
            }

            public void onTotal(int total) {
                container3.setVisibility(View.VISIBLE);
                empty3.setVisibility(View.GONE);
            }

            public void onMessage(String msg) {
                title3.setVisibility(View.VISIBLE);
                title3.setText(String.format(Locale.US, countFormat, msg));
            }
        });
        list3.swapAdapter(adapter3, false);
    }

    /**
     * Stores the tab as text under "Index", the form onAttach parses back.
     */
    public static TabbedSongFragment newInstance(int tab) {
        TabbedSongFragment f = new TabbedSongFragment();
        Bundle args = new Bundle();
        args.putString("Index", "" + tab);
        f.setArguments(args);
        return f;
    }

    private void bindTabClicks() {
        // The three tab buttons are looked up inside the bar, and all three share the single
        // listener, which branches on the clicked view's id.
        tabBar = rootView.findViewById(ResourceIds2.tabBar);
        tabBar.findViewById(ResourceIds2.tabFirst).setOnClickListener(tabClickListener);
        tabBar.findViewById(ResourceIds2.tabSecond).setOnClickListener(tabClickListener);
        tabBar.findViewById(ResourceIds2.tabThird).setOnClickListener(tabClickListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only parses the tab number here; the adapters receive it later in bindViews, which runs
        // after onAttach.
        if (getArguments() != null) this.tabIndex = Integer.parseInt(getArguments().getString("Index"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before setupViews so that the adapter listeners find countFormat set when they
        // format titles.
        firstLabel = getString(ResourceIds3.rankLabel);
        countFormat = getString(ResourceIds3.rankCountFormat);
        // Inflated only once and reused on later calls; the view binding below still runs again
        // each time.
        if (rootView == null) rootView = inflater.inflate(IdResources.fragmentTabbedSong, container, false);
        setupViews();
        return rootView;
    }
}
