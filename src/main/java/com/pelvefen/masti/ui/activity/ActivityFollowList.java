/*
 * Shows one user's follower or following list, fetched one page at a time, and reports list pulls
 * and item exposures for analysis. onCreate sets up the pull-to-refresh list, whose refresh and
 * load-more callbacks call loadData, which picks the follower or following request from
 * isFollower. Both request paths feed handleResult, which fills or extends the adapter and updates
 * the shared page and hasMore state. Exposure reporting keeps mLastExposedPosition as the highest
 * row already reported, so each idle scroll sends only rows newly brought into view.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.FollowItemResult;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.adatper.FollowListAdapter2;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshBase;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ResourceIds3;

public class ActivityFollowList extends BaseActivity implements View.OnClickListener, PullToRefreshBase.RefreshListener, PullToRefreshListView.OnLoadMoreListener {
    private PullToRefreshListView mRefreshListView;
    private PullToRefreshListView.InternalListView mListView;
    private FollowListAdapter2 mAdapter;
    /**
     * Highest list position already sent as an exposure; reset by reportVisibleExposure after page
     * 1 loads, then only moved forward on scroll.
     */
    private int mLastExposedPosition;

    /**
     * 1-based page number of the next or current request; onLoadMore raises it before loading and
     * the error handlers lower it again.
     */
    private int page = 1;
    /**
     * Whether another page may exist, recomputed on each successful response and checked by
     * onLoadMore.
     */
    private boolean hasMore = false;
    /**
     * Total shown in the title; changed locally by follow and unfollow callbacks, not by loaded
     * pages.
     */
    private long count;
    private boolean isFollower = false;
    /**
     * Null when start() was called without a user id, which is also what the adapter's third
     * argument is computed from.
     */
    private String userId;

    private void stopRefreshing() {
        mRefreshListView.refreshComplete();
        mListView.onLoadComplete();
    }

    private void requestFollowingList() {
        addDisposable(UserApi.getFollowingList(userId, page)
                .subscribe(result -> handleFollowingResult(result), err -> handleFollowingError(err)));
    }

    private void handleFollowingResult(Gson_Result result) {
        handleResult(result);
    }

    private void handleFollowingError(Throwable err) {
        // A failed load-more restores the previous page so the next attempt asks for the same page
        // again; page 1 is never lowered.
        if (page > 1) page -= 1;
        stopRefreshing();
        err.printStackTrace();
    }

    private void requestFollowerList() {
        addDisposable(UserApi.getFollowerList(userId, page)
                .subscribe(result -> handleFollowerResult(result), err -> handleFollowerError(err)));
    }

    private void handleFollowerResult(Gson_Result result) {
        handleResult(result);
    }

    private void handleFollowerError(Throwable err) {
        if (page > 1) page -= 1;
        stopRefreshing();
        err.printStackTrace();
    }

    private void handleResult(Gson_Result result) {
        if (result != null
                && result.isOk()){
            FollowItemResult data = (FollowItemResult) result.data;
            if (data != null  && !CollectionUtils.isEmpty(data.apiUserList)) {
                // When the server gives no session id, one id is generated and stamped on every
                // item of this page so the pull report and later exposure reports share it.
                if (TextUtils.isEmpty(data.apiUserList.get(0).sessionId)) {
                    String sessionId = CommonUtils.getOrGenerateId(null, 54);
                    for (ItemUserInfo item : data.apiUserList) {
                        item.sessionId = sessionId;
                    }
                }
                String sessionId = CommonUtils.getOrGenerateId(data.apiUserList.get(0).sessionId, 54);
                BaseListFragment.reportAIDataPullPost(sessionId, 54);
                // Page 1 replaces the list (refresh), any later page appends to it.
                if (page == 1) {
                    mAdapter.setUsers(data.apiUserList);
                    firstReportExposure();
                }
                else mAdapter.addUsers(data.apiUserList);
                // Any non-empty page allows another load-more; only an empty or missing list sets
                // hasMore to false, so paging ends one request after the last full page.
                hasMore = data.apiUserList.size() > 0;
            }
            else hasMore = false;
            mAdapter.notifyDataSetChanged();
        }
        else {
            // A non-ok result that needs login sends the user to the login screen and closes this
            // screen without ending the refresh state.
            if (result.needLogin()) {
                ActivityUtils.gotoLoginActivity(this);
                finish();
                return;
            }
            if (!MimeUtils.isBlank(result.message))
                ToastUtils.showShortToast(getApplicationContext(), result.message);
        }
        mRefreshListView.refreshComplete();
        mListView.onLoadComplete();
    }

    /**
     * The userId extra is only put when non-null, so onCreate reads null and the list is treated
     * as having no given user.
     */
    public static void start(Context context, boolean isFollower, String userId, long count) {
        Intent intent = new Intent(context, ActivityFollowList.class);
        intent.putExtra("isFollower", isFollower);
        intent.putExtra("count", count);
        if (userId != null) {
            intent.putExtra("userId", userId);
        }
        context.startActivity(intent);
    }

    private void updateTitleText() {
        if (isFinishing()) return;
        String follow = getString(isFollower ? ResourceIds3.followers : ResourceIds3.following);
        // With count 12 and the followers label this gives "- 12 followers -".
        StringBuilder followCount = new StringBuilder("- ")
                .append(count).append(" ")
                .append(follow).append(" -");
        ((TextView) findViewById(R.id.tv_follow_count)).setText(followCount.toString());
    }

    private void firstReportExposure() {
        // The 500 ms delay lets the list lay out the rows just set before the last visible
        // position is read.
        new Handler().postDelayed(() -> reportVisibleExposure(), 500);
    }

    private void reportVisibleExposure() {
        if (mListView != null) {
            mLastExposedPosition = mListView.getLastVisiblePosition();
            // Reports every row from the top down to the last one visible right after the first
            // page is shown.
            reportAIDataExposure(0, mLastExposedPosition);
        }
    }

    /**
     * 上报用户对曝光item的动作到AI
     * @param from 最后可见最后位置
     * @param to 当前可见最后位置
     */
    private void reportAIDataExposure(int from, int to){
        if (isFinishing()) return;
        List<ItemUserInfo> itemUserInfos = mAdapter.getItems();
        int footer = mListView.getFooterViewsCount();
        int size = itemUserInfos.size();
        // When the range reaches the item count and the list has footer views, the end is pulled
        // back by the footer count; for 20 items and one footer, to = 20 becomes 19.
        if (to == size && footer > 0) {
            to = size - footer;
        }
        // Ranges that are empty or run past the loaded items are dropped without sending anything.
        if (from <= to && to < size) {
            List<AIReportItem> dataList = new ArrayList<>();
            while (from <= to) {
                AIReportItem item = new AIReportItem();
                ItemUserInfo itemUserInfo = itemUserInfos.get(from);
                item.sessionId = CommonUtils.getOrGenerateId(itemUserInfo.sessionId, 54);
                item.postUid = String.valueOf(itemUserInfo.funid);
                item.postId = String.valueOf(itemUserInfo.funid);
                item.roomId = itemUserInfo.roomId;
                item.time = FormatUtils.formatDate(itemUserInfo.exposureTime, FormatUtils.isoDateTimeFormat);
                // Positions are sent 1-based: index 0 is sent as position 1, and the increment
                // also advances the loop.
                item.position = ++from;
                dataList.add(item);
            }
            // The whole batch is reported under the first item's session id.
            String sessionId = CommonUtils.getOrGenerateId(dataList.get(0).sessionId, 54);
            AIDataHelper.reportAIDataExposure(sessionId, 54, dataList);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, so handleResult replaces the list rather than
        // appending.
        page = 1;
        loadData();
    }

    public void loadData() {
        if (isFollower) {
            requestFollowerList();
        } else {
            requestFollowingList();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFollower = getIntent().getBooleanExtra("isFollower", false);
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_follow_list);
        if (isFollower) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.followers));
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.following));
        }
        count = getIntent().getLongExtra("count", 0);
        updateTitleText();
        findViewById(R.id.iv_back).setOnClickListener(this);
        //init List
        mRefreshListView = findViewById(R.id.list_content);
        mRefreshListView.setOnRefreshListener(this);
        mListView = mRefreshListView.getrefreshableView();
        mListView.setOnLoadMoreListener(this);
        // On each scroll stop, only rows past mLastExposedPosition are reported; if 7 was last
        // reported and 12 is now the last visible row, rows 8 to 12 are sent and 12 becomes the
        // new mark.
        mListView.setOnCustomScollListener(new PullToRefreshListView.OnCustomScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int currentLastExposedPosition = mListView.getLastVisiblePosition();
                    if (currentLastExposedPosition > mLastExposedPosition) {
                        reportAIDataExposure(mLastExposedPosition + 1, currentLastExposedPosition);
                        mLastExposedPosition = currentLastExposedPosition;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The third argument is true only when no user id was given; follow and unfollow callbacks
        // keep the title count in step without reloading.
        mAdapter = new FollowListAdapter2(this, isFollower, userId == null, new FollowListAdapter2.FollowListener() {
            @Override
            public void onFollowed() {
                count = count + 1;
                updateTitleText();
            }

            @Override
            public void onUnfollowed() {
                // The count never drops below zero on unfollow.
                if (count > 0) {
                    count = count - 1;
                    updateTitleText();
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // Puts the list in its refreshing state on open; onCreate makes no request itself, so the
        // first page comes through the refresh callback set above.
        mRefreshListView.setRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Detaches the follow listener from the adapter as the screen is destroyed.
            mAdapter.detachListener();
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            page += 1;
            loadData();
        } else {
            mListView.onLoadComplete();
            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.no_more_data));
        }
    }
}
