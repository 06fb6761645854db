package com.pelvefen.masti.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.ConversationCardAdapter;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;

/**
 * The news tab of the main page: the conversation list with the official notice cards on top,
 * pulled down to refresh and paged on scroll.
 */
public class MessageTabFragment extends Fragment implements ConversationCardAdapter.ConversationCallback,
        LoadMoreRecyclerView.RecyclerLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView listView;
    private View emptyView;
    private ConversationCardAdapter adapter;

    public static MessageTabFragment newInstance() {
        return new MessageTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_tab, container, false);
        refreshLayout = root.findViewById(R.id.message_refresh_layout);
        listView = root.findViewById(R.id.message_list);
        emptyView = root.findViewById(R.id.message_empty_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this::refreshData);
        resetAdapter();
        return root;
    }

    /** Builds a new adapter, which fetches the conversations from the start again. */
    public void resetAdapter() {
        if (listView == null) {
            return;
        }
        adapter = new ConversationCardAdapter(true, "news", this);
        listView.swapAdapter(adapter, true);
    }

    /** The tab is on screen: reload the conversations from the server. */
    public void refreshData() {
        if (adapter == null) {
            return;
        }
        adapter.reloadConversations();
        refreshLayout.setRefreshing(false);
    }

    /** The tab is off screen: only redraw the cards from what is held. */
    public void refresh() {
        if (adapter != null) {
            adapter.refreshCards();
        }
    }

    @Override
    public void onLoadMore() {
        if (adapter != null && adapter.getNextSeq() > 0) {
            adapter.requestConversations(adapter.getNextSeq());
        }
    }

    @Override
    public void onNoConversations() {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(adapter.hasMessages() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConversationsLoaded(int count) {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(count > 0 || adapter.hasMessages() ? View.GONE : View.VISIBLE);
    }
}
