/*
 * Runs when an unfollow request from FollowClickListener returns. On success it flips the state
 * stored at the listener's position and redraws that row's button, with no toast or report; on
 * failure nothing changes.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.ui.fragment.BaseListFragment;

class UnfollowCallback implements BaseListFragment.FollowCallback {
    final FollowClickListener listener;

    UnfollowCallback(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.adapter.followStates.put(listener.position, !listener.adapter.isFollowed(listener.position));
        listener.adapter.updateFollowButton(listener.holder, listener.position);
    }

    @Override
    public void onFailure() {
    }
}
