/*
 * A Runnable that, when run, calls the static BaseListFragment.notifyAllFollowingListLoadData; the
 * stored activity is kept but never used by run.
 */
package com.pelvefen.masti.ui.activity;

import com.pelvefen.masti.ui.fragment.BaseListFragment;

class FollowingRefreshTask implements java.lang.Runnable
{
    final ActivityMainPage activity;

    FollowingRefreshTask(ActivityMainPage activity)
    {
        this.activity = activity;
    }
    @Override
    public void run()
    {
        BaseListFragment.notifyAllFollowingListLoadData();
    }
}
