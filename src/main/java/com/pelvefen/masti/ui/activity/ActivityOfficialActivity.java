/*
 * Lists official activity entries in a vertical message list, switching between a loading view, an
 * empty view and the list itself. The adapter performs the loads and reports back through its
 * callback. onLoaded hides the loading and empty views, shows the list and may scroll it; failed
 * shows the empty view instead. The list's load-more listener drives paging. It lets one further
 * load start only while the adapter reports more data.
 */
package com.pelvefen.masti.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.OfficialActivityAdapter;
import com.pelvefen.masti.ui.view.MessageRecyclerView;
import com.prilelor.base.ui.ActivityBaseAppCompat;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.resources2.ResourceIds;
import resources.StringIds;

public class ActivityOfficialActivity extends ActivityBaseAppCompat implements MessageRecyclerView.MessageLoadMoreListener {

    private MessageRecyclerView recyclerView;
    private OfficialActivityAdapter adapter;
    private View loadingView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_activity);
        StatusBarUtils.setupStatusBar(this);

        TextView title = findViewById(R.id.title_text);
        // The layout's title is replaced only by a non-empty "title" extra.
        if (getIntent() != null) {
            String titleText = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }
        }

        findViewById(R.id.back).setOnClickListener(v -> {
            onBackPressed();
        });

        // Must run before the adapter exists, because both callbacks change emptyView's
        // visibility.
        initEmptyView();
        loadingView = findViewById(R.id.loading_view);
        // The loading view stays up until the adapter calls onLoaded or failed.
        loadingView.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.message_list);
        adapter = new OfficialActivityAdapter(new OfficialActivityAdapter.OfficialActivityCallback() {
            @Override
            public void onLoaded(int pos) {
                // Position 0 means no scroll. Any other position is brought to the top with a 24
                // dp offset from the list's top edge.
                if (pos != 0) {
                    if (recyclerView != null) {
                        // The cast holds because a LinearLayoutManager is installed below, before
                        // any load can report.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(pos, ScreenMetrics.dpToPx(ActivityOfficialActivity.this, 24.0F));
                    }
                }

                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void failed() {
                // On failure only the empty view stays visible, and initEmptyView has hidden its
                // refresh button.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreListener(this);
        recyclerView.swapAdapter(adapter, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag before loading blocks repeated triggers while a load runs. Further
        // pages load only after the adapter sets has-more again.
        if (adapter != null && adapter.isHasMore()) {
            adapter.setHasMore(false);
            adapter.loadData();
        }
    }

    /**
     * Sets up the empty state with its icon and text from resource ids and the refresh button
     * hidden. It starts hidden until a load fails.
     */
    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        ImageView icon = emptyView.findViewById(R.id.empty_icon);
        TextView refreshBtn = emptyView.findViewById(R.id.refresh_button);
        refreshBtn.setVisibility(View.GONE);

        icon.setBackgroundResource(ResourceIds.emptyIcon);
        emptyText.setText(getString(StringIds.emptyText));
    }
}
