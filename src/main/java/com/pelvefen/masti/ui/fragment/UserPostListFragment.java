/*
 * Shows one user's posts in a three-column grid, page by page, with pull-to-refresh and load-more.
 * Each load goes through loadData, which asks ReportApi for page pageNum of userId; the result or
 * the error comes back to handlePostListResult or handleLoadError. The page number and hasMore are
 * shared by refresh, load-more and those handlers, and a failure steps the page back. An empty
 * userId means the current account: reports then use the UserManager id and exposure flushing is
 * enabled. Posts go both to the adapter and to the inherited mPostList.
 */
package com.pelvefen.masti.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ResultUserPagePost;
import com.pelvefen.masti.model.item.entity.ListDataChangedResult;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.ui.activity.ActivityUserPage;
import com.pelvefen.masti.ui.activity.ActivityUserPostMore;
import com.pelvefen.masti.ui.adatper.PostGridAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.SwipeRefreshLoadMoreRecyclerView;
import com.prilelor.base.util.MimeUtils;

import app.resources2.ColorRes;
import app.storage.ScreenMetrics;

public class UserPostListFragment extends FragmentBase implements SwipeRefreshLoadMoreRecyclerView.LoadMoreListener,
        SwipeRefreshLoadMoreRecyclerView.ScrollListener {
    private Context context;
    private String userId;
    /**
     * Starts false and is set true only by a non-empty page, so load-more does nothing until one
     * page with posts has arrived.
     */
    private boolean hasMore = false;
    /**
     * Page to request next, 1-based; it is raised before a request and lowered again if the
     * request cannot be sent or fails.
     */
    private int pageNum = 1;
    private LottieAnimationView loadingAnimation;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;

    private PostGridAdapter postAdapter;

    @Override
    public SwipeRefreshLoadMoreRecyclerView getListView() {
        return mRecyclerView;
    }

    /**
     * Switches to another user and reloads from page 1; the list is replaced only when that page
     * arrives.
     */
    public void reloadFirstPage(String userId) {
        this.userId = userId;
        pageNum = 1;
        loadData();
    }

    /**
     * Raises the page before loading, e.g. 3 to 4; if that load fails, handleLoadError puts it
     * back to 3.
     */
    public void loadNextPage() {
        if (hasMore) {
            pageNum++;
            loadData();
        } else {
            mRecyclerView.finishLoadMore(true);
        }
    }

    /**
     * Flushes pending exposure data only when no userId is set; it is called from onResume and
     * setUserVisibleHint.
     */
    public void reportPostExposure() {
        if (postAdapter != null && MimeUtils.isBlank(userId)) {
            postAdapter.flush();
        }
    }


    /**
     * Nothing is loaded before initView has built the adapter or while the fragment is detached.
     */
    public void loadData() {
        if (!isAdded() || postAdapter == null) {
            return;
        }
        // When offline, no request is sent: the spinner and load-more are stopped so they do not
        // stay on, and the page steps back as after a failed request.
        if (!checkNetwork(postAdapter, "user_page_post")) {
            if (pageNum > 1) {
                pageNum--;
            }
            mRecyclerView.finishLoadMore(true);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Only the first page shows the refresh spinner; later pages rely on the load-more footer.
        if (pageNum == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        ReportApi.getPostListUserPage(1, pageNum, userId)
                .subscribe(
                        this::handlePostListResult,
                        this::handleLoadError
                );
    }

    /**
     * The indicators are stopped before any check, so even a dropped or empty response leaves no
     * spinner running.
     */
    private void handlePostListResult(Gson_Result resultBody) {
        if (!isAdded()) {
            return;
        }
        mRecyclerView.finishLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
        loadingAnimation.setVisibility(View.GONE);
        // A missing body, data or post list ends paging without touching the posts already shown.
        if (resultBody == null || resultBody.data == null || ((ResultUserPagePost) resultBody.data).apiPostList == null) {
            hasMore = false;
            return;
        }
        if (((ResultUserPagePost) resultBody.data).apiPostList.size() > 0) {
            if (!MimeUtils.isBlank(userId) && !userId.equals(((ResultUserPagePost) resultBody.data).apiPostList.get(0).apiPostUser.uid)) {
                //如果是上次请求 延迟到的ui 不做处理
                return;
            }
            // hasMore stays true after any non-empty page; paging stops only on an empty page or a
            // missing list.
            hasMore = true;
            // With no userId, the pull is reported under the signed-in user's id; otherwise under
            // userId.
            if (MimeUtils.isBlank(userId)) {
                reportAIDataPullPost(((ResultUserPagePost) resultBody.data).apiPostList.get(0).sessionId, 5, UserManager.getInstance(getContext()).getUserId());
            } else {
                reportAIDataPullPost(((ResultUserPagePost) resultBody.data).apiPostList.get(0).sessionId, 5, userId);
            }

            // Page 1 replaces the grid and restarts exposure reporting; later pages are appended
            // with their page number.
            if (pageNum == 1) {
                mPostList.clear();
                postAdapter.refreshPosts(((ResultUserPagePost) resultBody.data).apiPostList);
                firstReportExposure();
            } else {
                postAdapter.appendPosts(((ResultUserPagePost) resultBody.data).apiPostList, pageNum);
            }
            // The inherited mPostList was cleared for page 1 above, so it ends up holding every
            // post shown.
            mPostList.addAll(((ResultUserPagePost) resultBody.data).apiPostList);
        } else {
            // An empty first page keeps only the adapter's upload entries, and paging stops.
            if (pageNum == 1) {
                postAdapter.retainUploads();
            }
            hasMore = false;
        }
        if (getActivity() instanceof ActivityUserPage) {

        } else if (getActivity() instanceof ActivityUserPostMore) {
            ActivityUserPostMore activityUserPostMore = (ActivityUserPostMore) getActivity();
            ResultUserPagePost data = (ResultUserPagePost) resultBody.data;
            activityUserPostMore.updateCounts(data.postCount, data.likeCount, data.momentCount);
        }

    }

    /**
     * A failure stops the indicators and steps the page back. hasMore and the list are left
     * unchanged.
     */
    private void handleLoadError(Throwable error) {
        error.printStackTrace();
        if (pageNum > 1) {
            pageNum--;
        }
        if (!isAdded()) {
            return;
        }
        mRecyclerView.finishLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
        loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * The id is passed through the arguments bundle, which onCreate reads back, defaulting to an
     * empty string.
     */
    public static UserPostListFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        UserPostListFragment fragment = new UserPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run before any load: it creates postAdapter, which loadData checks, and the views the
     * handlers use.
     */
    private void initView(View view) {
        if (getActivity() instanceof ActivityUserPostMore) {
            view.findViewById(R.id.OooOOo).setVisibility(View.VISIBLE);
        }
        emptyView = view.findViewById(R.id.oo00oO);
        loadingAnimation = view.findViewById(R.id.o00ooO0o);
        mRecyclerView = view.findViewById(R.id.o0OOOO);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is told whether userId is blank, matching the blank-userId cases in this
        // class.
        postAdapter = new PostGridAdapter(this, context, MimeUtils.isBlank(userId));
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setOnScollListener(this);
        mRecyclerView.setAdapter(postAdapter);
        mRecyclerView.addItemDecoration(new com.pelvefen.masti.ui.adatper.MomentListAdapter.GridSpacingItemDecoration(ScreenMetrics.dpToPx(2.0F)));
        swipeRefreshLayout = view.findViewById(R.id.o0OOOOO);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(ColorRes.OooO0oo), getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_purple), getResources().getColor(android.R.color.holo_green_light));
        // A refresh resets to page 1 and clears the exposure positions; with no userId and no
        // login it only stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            if (!MimeUtils.isBlank(userId) || UserManager.getInstance(getContext()).getIsLogin()) {
                mLastReportPosition = 0;
                mLastVisiblePosition = 0;
                loadData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context used for the layout manager and the adapter.
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId", "");
        }
        // Inherited value set before any view exists, so every report from this fragment uses
        // source type 5.
        mFromTypeData = 5;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the default rather than
        // from container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.o00000, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A "need_refresh" flag reloads from page 1 and skips the scroll; otherwise the grid scrolls
     * back to "current_pos".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.getBooleanExtra("need_refresh", false)) {
            pageNum = 1;
            loadData();
            return;
        }
        // Position 0, or an absent extra, leaves the scroll as it is.
        int pos = data.getIntExtra("current_pos", 0);
        if (pos > 0) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            gridLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The empty view is hidden whenever the fragment leaves the foreground.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPostExposure();
    }

    /**
     * Also called when a pager changes this page's visibility, so exposure is flushed on both
     * showing and hiding.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        reportPostExposure();
    }


    @Override//上滑
    public void onScrollUp() {
        loadingAnimation.setVisibility(View.GONE);
    }

    @Override//下滑
    public void onScrollDown() {
        // The bottom loading animation is shown only while more pages remain and the list has
        // reached its end.
        if (hasMore) {
            if (isSlideToBottom()) {
                loadingAnimation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a result of type 3 whose list change has type 50 and at least one post is used: the
     * page number is taken from it and the posts are appended as after a load-more.
     */
    @Override
    public void onApiSuccess(int type, Api.ApiResult apiResult) {
        if (type == 3) {
            if (apiResult != null) {
                ListDataChangedResult listDataChangedResult = (ListDataChangedResult) apiResult;
                if (listDataChangedResult.type == 50 && listDataChangedResult.listData.size() > 0) {
                    pageNum = listDataChangedResult.pageNum;
                    if (MimeUtils.isBlank(userId)) {
                        reportAIDataPullPost(listDataChangedResult.listData.get(0).sessionId, 5, UserManager.getInstance(getContext()).getUserId());
                    } else {
                        reportAIDataPullPost(listDataChangedResult.listData.get(0).sessionId, 5, userId);
                    }
                    postAdapter.appendPosts(listDataChangedResult.listData, pageNum);
                    mPostList.addAll(listDataChangedResult.listData);
                }

            }
        }
    }

    @Override
    public void onApiError(int type, int errorType, String message) {

    }

    @Override
    public void startRetry() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The list's load-more gesture goes through loadNextPage, so it ends at once when hasMore
        // is false.
        loadNextPage();
    }

    @Override
    public void onLastVisibleItemChanged(int position) {
        // Keeps the furthest position seen, e.g. 10 stays after scrolling back to 7, so exposure
        // reporting never moves backwards.
        mLastVisiblePosition = position > mLastVisiblePosition ? position : mLastVisiblePosition;
        reportAIDataExposure();
    }
}
