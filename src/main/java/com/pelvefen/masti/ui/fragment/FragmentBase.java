package com.pelvefen.masti.ui.fragment;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.ui.view.pulltorefresh.SwipeRefreshLoadMoreRecyclerView;

/**
 * A post list that opens the vertical feed. ViewPagerVerticalActivity keeps a stack of them:
 * the one on top hears the API results (the pages the feed loads) and adds them to its list.
 */
public abstract class FragmentBase extends BaseListFragment<SwipeRefreshLoadMoreRecyclerView> implements Api.ApiObserver {

    /** Pushed on the feed's stack: hears the API results from now on. */
    public void prepareShow() {
        Api.addObserver(this);
    }

    /** Covered by another or popped: hears no more. */
    public void hideFragment() {
        Api.removeObserver(this);
    }

    @Override
    public void onApiSuccess(int apiId, Api.ApiResult apiResult) {
    }

    @Override
    public void onApiError(int apiId, int errorCode, String errorMsg) {
    }
}
