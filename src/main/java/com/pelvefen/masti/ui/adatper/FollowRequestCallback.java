/*
 * Runs when a follow request from FollowClickListener returns. On success it shows a toast, flips
 * the state stored at the listener's position, redraws that row's button and sends
 * reportUnfollow's event-type-4 report; on failure nothing changes and the button keeps its look.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.util.ToastUtils;

class FollowRequestCallback implements BaseListFragment.FollowCallback {
    final FollowClickListener listener;

    FollowRequestCallback(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {

        ToastUtils.showShortToast(listener.adapter.activity.getApplicationContext(), listener.adapter.activity.getString(StringRes.follow_success));


        listener.adapter.followStates.put(listener.position, !listener.adapter.isFollowed(listener.position));
        listener.adapter.updateFollowButton(listener.holder, listener.position);

        listener.adapter.reportUnfollow(listener.adapter.activity, listener.contacts);
    }

    @Override
    public void onFailure() {
    }
}
