/*
 * Sets up the same list as RalneLioFragment: the type id and background color from newInstance go
 * to the list, a loading view appears only if 500 ms pass before a callback, and the root view is
 * inflated once per instance. Here the adapter is RalneLioCardAdapter, and its loaded and failed
 * callbacks share one handling: cancel the delay, hide the loading view, show the list.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RalneLioCardAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

/**
 * Vertical rank list backed by RalneLioCardAdapter. It has no own-rank card and reports no page
 * display.
 */
public class RankListFragment extends BaseFragment {
    private Handler handler = new Handler();
    private LoadMoreRecyclerView recyclerView;
    private RalneLioCardAdapter adapter;
    private View progressView;
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            progressView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Takes the same arguments as RalneLioFragment.newInstance, so RankTabFragment can build
     * either page with one call shape.
     */
    public static RankListFragment newInstance(String name, String rankType, int bgColor) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString("typeId", rankType);
        args.putString("name", name);
        args.putInt("bgColor", bgColor);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view reuses rootView, so the adapter and the loading delay are not set up
        // twice.
        if (rootView == null) {
            rootView = inflater.inflate(IdResources.rank_list_layout, container, false);
            // Missing arguments give an empty type id and the transparent color 0.
            String typeId = "";
            int bgColor = 0;
            if (getArguments() != null) {
                typeId = getArguments().getString("typeId");
                bgColor = getArguments().getInt("bgColor");
            }
            setupRecyclerView(typeId, bgColor);
        }

        return rootView;
    }

    private void setupRecyclerView(String rankType, int bgColor) {
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(ResourceIds2.recycler_view);
        recyclerView.setBackgroundColor(bgColor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        progressView = rootView.findViewById(ResourceIds2.loading_view);
        // Cancelled by either callback; if no callback comes within 500 ms the loading view is
        // shown.
        handler.postDelayed(showRunnable, 500);
        adapter = new RalneLioCardAdapter(mActivity, rankType, new RalneLioCardAdapter.RalneLioCallback() {
            @Override
            public void onRankLoaded() {
                handler.removeCallbacks(showRunnable);
                progressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // A failure shows the list in whatever state the adapter left it rather than keeping
            // the loading view.
            @Override
            public void onRankFailed() {
                handler.removeCallbacks(showRunnable);
                progressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        // No load-more listener is registered here, unlike RalneLioFragment.
        recyclerView.swapAdapter(adapter, false);
    }

}
