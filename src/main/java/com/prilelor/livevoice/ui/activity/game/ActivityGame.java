/*
 * Shows a two-column grid of games that is loaded page by page from CommonLiveApiImpl.getGameList.
 * A pull to refresh resets to page 1, and onLoadMore from the recycler view moves to the next
 * page. Both paths go through loadData: page 1 replaces the adapter's list and later pages append
 * to it. mPageIndex, mHasMore and mHasData are shared between onLoadMore and the request
 * callbacks. mHasMore is cleared before each next-page request, so repeated scroll triggers do
 * nothing until a response sets it again. Each successful response is also reported twice, once to
 * UsageApiImpl and once as an analytics event.
 */
package com.prilelor.livevoice.ui.activity.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;

import java.util.HashMap;
import java.util.Map;

import app.adapter.GameListAdapter;
import app.analytics.AppEventLogger;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

public class ActivityGame extends BaseActivity implements LoadMoreRecyclerView.OnLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * One-based page number; the value 1 marks a first-page load, which replaces the list and
     * shows the refresh spinner.
     */
    private int mPageIndex = 1;
    /**
     * Gates onLoadMore: true only after a successful response said more pages exist, and false
     * while a next-page request is in flight.
     */
    private boolean mHasMore;
    /**
     * Last "more" flag from a successful response; the error path copies it back into mHasMore,
     * and onLoadMore uses it to decide whether to show the no-more toast.
     */
    private boolean mHasData;
    private GameListAdapter mAdapterGameList;

    private void initView() {
        findViewById(ResourceIds2.back).setOnClickListener(v -> finish());
        mLoadMoreRecyclerView = findViewById(ResourceIds2.recycler_view);
        mLoadMoreRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mLoadMoreRecyclerView.setLoadMoreListener(this);
        mLoadMoreRecyclerView.setBeforeLoad(5);
        mAdapterGameList = new GameListAdapter();
        mLoadMoreRecyclerView.setAdapter(mAdapterGameList);

        mSwipeRefreshLayout = findViewById(ResourceIds2.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.refresh_color),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple),
                getResources().getColor(android.R.color.holo_green_light));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    private void loadData() {
        // Only a first-page load shows the spinner, whether it comes from onCreate or from a pull;
        // next-page loads don't.
        if (mPageIndex == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        CommonLiveApiImpl.getGameList(mPageIndex)
                .subscribe(gsonResultGsonResult -> {
                    // Once the activity is finishing, the result is dropped and no view is
                    // touched.
                    if (isFinishing()) {
                        return;
                    }
                    // A null result returns before the spinner is turned off, and mHasMore keeps
                    // the value it had before the request.
                    if (gsonResultGsonResult == null) return;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (gsonResultGsonResult.isOk() && gsonResultGsonResult.data != null) {
                        reportPull(gsonResultGsonResult.data.sessionId, gsonResultGsonResult.data.listType);
                        reportPullFM(gsonResultGsonResult.data.sessionId, gsonResultGsonResult.data.listType);

                        // An empty or null list leaves the adapter unchanged, but the more flag
                        // below is still recorded.
                        if (!CollectionUtils.isEmpty(gsonResultGsonResult.data.list)) {
                            if (mPageIndex == 1) {
                                mAdapterGameList.setGames(gsonResultGsonResult.data.list);
                            } else {
                                mAdapterGameList.addGames(gsonResultGsonResult.data.list);
                            }
                        }
                        // For example, page 2 arriving with more=true sets both flags, so the next
                        // onLoadMore requests page 3.
                        mHasMore = mHasData = gsonResultGsonResult.data.more;
                    } else {
                        // On a non-ok result paging stops, while mHasData and mPageIndex keep
                        // their values.
                        mHasMore = false;
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (isFinishing()) {
                        return;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed page request can be retried: the page number goes back and paging
                    // resumes from the server's last "more" flag.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    // Reopens paging only if the last successful response said more pages exist.
                    mHasMore = mHasData;
                });
    }

    /**
     * Fills the data item of a new AIDataHelper with the session id, list type, event type 1 and
     * the stored user id, then sends its JSON string through UsageApiImpl.aiReport.
     */
    private void reportPull(String sessionId, int playPostFromListType) {
        AIDataHelper dataHelper = new AIDataHelper();
        AIDataHelper.DataItem dataItem = dataHelper.data;
        dataItem.playPostFromListType = playPostFromListType;
        dataItem.sessionId = sessionId;
        dataItem.eventType = 1;
        dataItem.uid = GeneralPreference.getUserId();
        dataHelper.clearExtractMap();

        UsageApiImpl.get().aiReport(this, dataHelper.getJsonStr());
    }

    /**
     * Sends the same four fields as reportPull, but as an analytics event whose values are all
     * strings, so the list type is turned into text.
     */
    private void reportPullFM(String sessionId, int playPostFromListType) {
        Map<String, String> param = new HashMap<>();
        param.put("sessionId", sessionId);
        param.put("playPostFromListType", playPostFromListType + "");
        param.put("uid", GeneralPreference.getUserId());
        param.put("eventType", "1");
        AppEventLogger.logEventWithParams("fm_event_ai_report", param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IdResources.activity_game);
        initView();
        // initView must run first, because loadData uses the swipe layout and the adapter that it
        // creates.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag before the page number goes up keeps a second trigger from asking for
        // the same page while the request runs.
        if (mHasMore) {
            mHasMore = false;
            mPageIndex++;
            loadData();
        } else if (!mHasData) {
            ToastUtils.showLong(getApplicationContext(), getString(ResourceIds3.no_more));
        }
    }

    /**
     * Resets only the page number; page 1 results then replace the whole list.
     */
    public void refresh() {
        mPageIndex = 1;
        loadData();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityGame.class));
    }
}
