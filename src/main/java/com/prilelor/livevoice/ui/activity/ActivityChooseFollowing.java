/*
 * Shows a paged list from getFollowingList and, while the search box has focus, a second list of
 * getSearchUser results shown on top of it. onCreate logs a show event, wires the views in
 * initView and then fetches page 1. After that, the list's load-more callback advances mPageIndex
 * and fetches again, and hasMore, set by each response, decides whether that happens. Focus on the
 * search field is the single switch for search mode: gaining it reveals the results list and its
 * controls, and losing it hides them, empties the query and closes the keyboard.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.ToastUtils;

import app.resources2.IdResources;
import resources.LayoutResources;
import resources.StringResources;

import app.adapter.FollowingUserAdapter;

import app.analytics.AnalyticsUtils;

public class ActivityChooseFollowing extends BaseActivity implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    private FollowingUserAdapter mAdapterChooseFollowing;
    private FollowingUserAdapter mAdapterChooseSearch;
    private LoadMoreRecyclerView mFollowingRecyclerView;
    private LoadMoreRecyclerView mSearchRecyclerView;
    private EditText mSearchEditText;
    private TextView mSearchCancel;
    private ImageView mSearchClear;

    private View mEmptyView;
    private View mLoadingView;
    /**
     * 1-based page number sent to getFollowingList; page 1 replaces the adapter contents and
     * higher pages append to them.
     */
    private int mPageIndex = 1;
    /**
     * Starts false and becomes true only after a non-empty page arrives, so a load-more request
     * before the first page succeeds only shows the no-more-data toast.
     */
    private boolean hasMore;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityChooseFollowing.class);
        intent.putExtra("", "");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_choose_following);
        //添加打点
        AnalyticsUtils.logEvent(this, "event_relation_choose_user_show", "");
        initView();
        loadData();
    }

    @Override
    public void onBackPressed() {
        if (mSearchEditText.hasFocus()) {
            mSearchEditText.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdResources.back) {
            finish();
        } else if (viewId == IdResources.cancel) {
            mSearchEditText.clearFocus();
        } else if (viewId == IdResources.clear) {
            mSearchEditText.setText("");
        }
    }

    private void initView() {
        findViewById(IdResources.back).setOnClickListener(this);
        findViewById(IdResources.search_edit).setOnClickListener(this);
        mFollowingRecyclerView = findViewById(IdResources.following_list);
        mFollowingRecyclerView.setLoadMoreListener(this);
        mFollowingRecyclerView.setBeforeLoad(6);
        mAdapterChooseFollowing = new FollowingUserAdapter();
        mFollowingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFollowingRecyclerView.setAdapter(mAdapterChooseFollowing);
        mSearchRecyclerView = findViewById(IdResources.search_list);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterChooseSearch = new FollowingUserAdapter();
        mSearchRecyclerView.setAdapter(mAdapterChooseSearch);
        mEmptyView = findViewById(IdResources.empty_view);
        mLoadingView = findViewById(IdResources.loading_view);
        mSearchCancel = findViewById(IdResources.cancel);
        mSearchCancel.setOnClickListener(this);
        mSearchClear = findViewById(IdResources.clear);
        mSearchClear.setOnClickListener(this);
        mSearchEditText = findViewById(IdResources.search_edit);
        // Leaving search mode also resets the query text and the loading view, so the next search
        // starts from an empty box. The empty view is shown on entry and stays until a search
        // returns results.
        mSearchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mSearchClear.setVisibility(View.VISIBLE);
                mSearchCancel.setVisibility(View.VISIBLE);
            } else {
                mSearchRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mSearchClear.setVisibility(View.GONE);
                mSearchCancel.setVisibility(View.GONE);
                mSearchEditText.setText("");
                mLoadingView.setVisibility(View.GONE);
                AppUtils.hideKeyboard(this);
            }
        });
        // A search runs only on the keyboard's search action, not while the user types; returning
        // true consumes that action.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
                return true;
            }
            return false;
        });
    }

    private void doSearch() {
        // Skips the request when the screen is closing or the query is empty, so pressing search
        // on an empty box leaves earlier results in place.
        if (!isFinishing() && !(mSearchEditText.getText().length() == 0)) {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            // Results replace the search adapter's items. A null or empty response, or an error,
            // only shows the empty view and does not change the adapter.
            CommonFunApiImpl.getSearchUser(mSearchEditText.getText().toString()).subscribe(res -> {
                // The response can arrive after the screen has begun finishing, so views are
                // touched only while it is still alive.
                if (isFinishing()) return;
                mLoadingView.setVisibility(View.GONE);
                if (res != null && !CollectionUtils.isEmpty(res.data)) {
                    mAdapterChooseSearch.setItems(res.data);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }, throwable -> {
                throwable.printStackTrace();
                if (isFinishing()) return;
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            });
        }
    }

    private void loadData() {
        // Only the first page shows the loading view; later pages load without it.
        if (mPageIndex == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        CommonFunApiImpl.getFollowingList(mPageIndex).subscribe(resultGsonResult -> {
            if (resultGsonResult == null || isFinishing()) return;
            mLoadingView.setVisibility(View.GONE);
            // An empty page ends paging: hasMore becomes false, and onLoadMore will then show a
            // toast instead of fetching.
            if (resultGsonResult.data == null || CollectionUtils.isEmpty(resultGsonResult.data.apiUserList)) {
                hasMore = false;
                return;
            }
            hasMore = true;
            if (mPageIndex == 1) {
                mAdapterChooseFollowing.setItems(resultGsonResult.data.apiUserList);
            } else {
                mAdapterChooseFollowing.appendItems(resultGsonResult.data.apiUserList);
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (isFinishing()) return;
            mLoadingView.setVisibility(View.GONE);
            // Stepping the page back lets the next load-more ask for the same page. For example, a
            // failed page 3 leaves mPageIndex at 2, and the next load-more requests page 3 again.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            mPageIndex++;
            loadData();
        } else {
            ToastUtils.showShort(getApplicationContext(), getString(StringResources.no_more_data));
        }
    }
}
