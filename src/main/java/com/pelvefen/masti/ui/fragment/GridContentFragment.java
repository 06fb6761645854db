/*
 * Shows room search results in a two-column grid and switches among a loading view, an empty view
 * and the list. onCreateView inflates the layout once and setupRecyclerView wires up a
 * RoomSearchAdapter with this fragment as its callback. applyQuery shows the loading view and
 * hands the query to the adapter. The adapter then reports back through onLoadFinished or
 * onLoadFailed, which pick the empty view or the list and hide the loading view.
 */
package com.pelvefen.masti.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.RoomSearchAdapter;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;

public class GridContentFragment extends Fragment implements RoomSearchAdapter.SearchCallback {

    private Context context;
    private Activity activity;
    private View rootView;
    private LoadMoreRecyclerView contentRecyclerView;
    private RoomSearchAdapter gridAdapter;

    private View emptyView;
    private View loadingView;
    public static GridContentFragment newInstance() {
        return new GridContentFragment();
    }

    private void setupRecyclerView() {
        // Only called right after inflation from onCreateView, so rootView is set here in
        // practice.
        if (rootView != null) {
            contentRecyclerView = rootView.findViewById(R.id.recyclerView);
            contentRecyclerView.setHasFixedSize(true);
            // The span count of 2 gives two grid columns of equal width.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            contentRecyclerView.setLayoutManager(manager);
            gridAdapter = new RoomSearchAdapter(this);
            // Passing false to swapAdapter keeps any views already attached instead of removing
            // and recycling them first.
            contentRecyclerView.swapAdapter(gridAdapter, false);

            emptyView = rootView.findViewById(R.id.emptyView);
            loadingView = rootView.findViewById(R.id.loadingView);
            // Both overlays start hidden, so the empty list shows until the first query runs.
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void applyQuery(String searchQuery) {
        // gridAdapter stays null until onCreateView has run, so queries sent before the view
        // exists are dropped.
        if (gridAdapter != null) {
            loadingView.setVisibility(View.VISIBLE);
            contentRecyclerView.setVisibility(View.GONE);
            gridAdapter.search(searchQuery);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView means a later view re-creation returns the same view, adapter and
        // results, and setup runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmentGridContent, container, false);
            setupRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onLoadFinished(int itemCount) {
        // For example, itemCount 0 shows the empty view and hides the list, and 12 does the
        // reverse; the loading view is hidden in both cases.
        if (itemCount > 0) {
            emptyView.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentRecyclerView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // A failed load looks the same as an empty result.
        emptyView.setVisibility(View.VISIBLE);
        contentRecyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
}
