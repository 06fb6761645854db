/*
 * Shows room search results in a two-column grid whose SearchRoomAdapter fetches pages itself and
 * reports back through LoadCallback. Scrolling to the end calls loadMore, which asks the adapter
 * for the next page. onLoadFinished and onLoadFailed then switch between the grid and the empty
 * view, while showError shows the error view and passes the keyword to the adapter.
 */
package com.pelvefen.masti.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.SearchRoomAdapter;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;

public class LoadMoreGridFragment extends Fragment implements SearchRoomAdapter.LoadCallback {
    private LoadMoreRecyclerView recyclerView;
    private View rootView;
    private Context context;
    private SearchRoomAdapter mAdapter;
    private View emptyView;
    private View errorView;

    /**
     * Does nothing before setupRecyclerView has created the adapter.
     */
    private void loadMore() {
        if (mAdapter != null)
            mAdapter.loadNextPage();
    }

    /**
     * Runs only once the root view exists; it wires the grid, the adapter, the load-more listener
     * and the two status views.
     */
    private void setupRecyclerView() {
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.o0O0o);
            recyclerView.setHasFixedSize(true);
            LoadMoreRecyclerView.LayoutManager rvLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(rvLayoutManager);
            mAdapter = new SearchRoomAdapter(this);
            recyclerView.swapAdapter(mAdapter, false);
            recyclerView.setLoadMoreListener(this::loadMore);
            emptyView = rootView.findViewById(R.id.o0O0OOo);
            errorView = rootView.findViewById(R.id.o00ooOO);
            // Both status views stay hidden until the adapter reports its first result.
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    public static LoadMoreGridFragment newInstance() {
        Bundle args = new Bundle();
        LoadMoreGridFragment fragment = new LoadMoreGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused, so a recreated view keeps the same adapter and
        // loaded rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.o000000O, container, false);
            setupRecyclerView();
        }
        return rootView;
    }

    /**
     * Relies on setupRecyclerView having run, since the views toggled here are looked up there.
     */
    @Override
    public void onLoadFinished(int total) {
        // Any positive total shows the grid; zero shows the empty view. In both cases the error
        // view is hidden.
        if (total > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * A failed load shows the empty view rather than the error view.
     */
    @Override
    public void onLoadFailed() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Acts only once the adapter exists, and hands the keyword to the adapter while the grid is
     * hidden.
     */
    public void showError(String keyword) {
        if (mAdapter != null) {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mAdapter.setKeyword(keyword);
        }
    }
}
