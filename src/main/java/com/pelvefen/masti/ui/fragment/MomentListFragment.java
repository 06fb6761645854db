/*
 * Shows a paged vertical list of moment posts with pull-to-refresh, load-more footers and updates
 * to single items. initView builds the list with an empty header row and registers this fragment
 * as the load-more and scroll listener. A swipe goes through startRefresh and loadData(), which
 * reset the exposure positions and call loadData(1, ...). onLoadMore raises mPageId and calls
 * loadData(2, ...) only while hasMore is set, and addNoMoreDataFooter sets hasMore from the size
 * of the last page. Items are also patched from EventCenter events (registered from onCreate to
 * onDestroy) and from onActivityResult.
 */
package com.pelvefen.masti.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.moment.ItemMoment;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.activity.ActivityMomentEditor;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.pelvefen.masti.ui.adatper.MomentListAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.SwipeRefreshLoadMoreRecyclerView;

import java.util.List;

import app.model.ItemPostEntry;
import app.resources2.ColorRes;
import app.storage.ScreenMetrics;

import events.EventCenter;
import events.EventHandler;

public class MomentListFragment extends BaseListFragment implements EventHandler, SwipeRefreshLoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLoadMoreRecyclerView.ScrollListener {
    /**
     * The page number starts at 1 and onLoadMore raises it by one for each further page.
     */
    protected int mPageId;
    protected MomentListAdapter mAdapterMomentList;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mLayout;
    protected ViewGroup mHeadView;
    /**
     * Stays false until addNoMoreDataFooter sees a non-empty page; it gates both onLoadMore and
     * the loading footer in onScrollDown.
     */
    protected boolean hasMore;

    public MomentListFragment() {
        hasMore = false;
        mPageId = 1;
    }

    private void openMomentEditor(View v) {
        UsageApiImplFun.get().report(getContext(), "event_moment_publish_enter", "user_more");
        Intent intent = new Intent(getActivity(), ActivityMomentEditor.class);
        // FLAG_ACTIVITY_NEW_TASK starts the editor in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onSwipeRefresh() {
        startRefresh();
    }

    protected void addNoMoreDataFooter(List<ItemMoment> momentList) {
        // Any existing footer, such as the loading footer, is removed before the page size is
        // checked.
        mAdapterMomentList.removeFooterView();
        // An empty page ends paging, and the "no more" footer is added only when the adapter
        // reports no footer.
        if (momentList.size() == 0) {
            hasMore = false;
            if (mAdapterMomentList.getFooterCount() == 0) {
                mRecyclerView.getRecycledViewPool().clear();
                View footerView = getLayoutInflater().inflate(R.layout.footerNoMore, null);
                mAdapterMomentList.addFooterView(footerView);
            }
        } else {
            hasMore = true;
        }
    }

    @Override
    public boolean getSupportedEventTypes(Object event) {
        if (event instanceof ItemPostEntry) {
            ItemPostEntry itemPostEntry = (ItemPostEntry) event;
            // Only entries with this id are delivered to handleEvent; other ItemPostEntry objects
            // are ignored.
            if (itemPostEntry.id == 3000L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleEvent(Object event) {
        // Events can arrive after the fragment has been detached, and these are ignored.
        if (!isAdded()) return;
        if (mAdapterMomentList != null) {
            // The cast depends on getSupportedEventTypes having let through ItemPostEntry objects
            // only.
            ItemPostEntry itemPostEntry = (ItemPostEntry) event;
            mAdapterMomentList.updateItem(itemPostEntry.post);
        }
    }

    protected void initView(View layout) {
        mLayout = layout;
        // The publish button is shown only when the host is ActivityUserPostMore.
        if (getActivity() instanceof ActivityUserPostMore) {
            TextView publishButton = mLayout.findViewById(R.id.publishButton);
            publishButton.setVisibility(View.VISIBLE);
            publishButton.setOnClickListener((v) -> {
                openMomentEditor(v);
            });
        }
        mRecyclerView = (SwipeRefreshLoadMoreRecyclerView) mLayout.findViewById(R.id.recyclerView);
        mAdapterMomentList = new MomentListAdapter(this, mFromTypeData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        // This empty header takes adapter position 0, which is why onActivityResult adds the
        // header count to list positions.
        mHeadView = new LinearLayout(getContext());
        mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapterMomentList.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mAdapterMomentList);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setOnScollListener(this);
        mSwipeRefreshLayout = mLayout.findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.refreshColor),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple),
                getResources().getColor(android.R.color.holo_green_light));
        mSwipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
    }

    protected void loadComplete() {
        // Load results may arrive after the fragment has been detached, when its views should no
        // longer be touched.
        if (!isAdded()) return;

        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.finishLoadMore(true);
        mAdapterMomentList.removeFooterView();
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable e) {

    }

    /**
     * loadType 1 is a full refresh and 2 is a further page from onLoadMore; only a refresh shows
     * the spinner and clears the recycled view pool.
     */
    protected void loadData(int loadType, String type) {
        if (loadType == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
            mRecyclerView.getRecycledViewPool().clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) return;

        if (data != null) {
            // On resultCode 0 the returned comment and like values are copied into the item; any
            // other code removes it. For example, pos 2 with one header notifies adapter position
            // 3.
            if (requestCode == 3) {
                ItemPost item = (ItemPost) data.getSerializableExtra("hot_current_item");
                int pos = data.getIntExtra("current_pos", 0);
                // The bounds check drops a position that no longer fits the current list, for
                // example one left over from before a refresh.
                if (item != null && mAdapterMomentList != null && pos >= 0 && pos < mAdapterMomentList.getItems().size()) {
                    int headerCount = mAdapterMomentList.getHeaderCount();
                    if (resultCode == 0) {
                        ItemPost itemPost = mAdapterMomentList.getItems().get(pos);
                        itemPost.comment = item.comment;
                        itemPost.like = item.like;
                        itemPost.hasLike = item.hasLike;
                        mAdapterMomentList.notifyItemChanged(pos + headerCount);
                    } else {
                        mAdapterMomentList.getItems().remove(pos);
                        mAdapterMomentList.notifyItemRemoved(pos + headerCount);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventCenter.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLastVisibleItemChanged(int lastVisibleItem) {
        // Keeps the largest position seen: after 5 and then 3 the value stays 5.
        mLastVisiblePosition = lastVisibleItem > mLastVisiblePosition ? lastVisibleItem : mLastVisiblePosition;
        reportAIDataExposure();
    }

    @Override
    public void onLoadMore() {
        // Without more pages the load-more state is ended at once.
        if (hasMore) {
            mPageId++;
            loadData(2, "0");
        } else {
            mRecyclerView.finishLoadMore(true);
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() { //显示加载 footer，并上推整个 list
        if (mAdapterMomentList == null || mRecyclerView == null) return;

        // The footer is added only when no footer exists yet, more pages remain and the last
        // adapter item is visible. The list then scrolls up 50dp so that the footer shows.
        if (mAdapterMomentList.getFooterCount() == 0 && hasMore
                && mRecyclerView.getLastVisiblePosition() == mAdapterMomentList.getItemCount() - 1) {
            View footerLoadingView = LayoutInflater.from(mActivity).inflate(R.layout.footerLoadMore, null);
            mAdapterMomentList.addFooterView(footerLoadingView);
            mRecyclerView.scrollBy(0, ScreenMetrics.dpToPx(50.0F));
        }
    }

    protected void startRefresh() {
        loadData();
    }

    public void loadData() {
        // Both exposure markers go back to 0 so that exposure reporting restarts from the top.
        mLastReportPosition = mLastVisiblePosition = 0;
        loadData(1, "0");
    }
}
