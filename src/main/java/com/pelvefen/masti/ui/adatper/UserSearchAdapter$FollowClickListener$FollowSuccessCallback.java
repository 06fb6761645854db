/*
 * Handles a successful follow request started from a user search row: it marks the user as
 * followed and restyles that row's follow button as "following". A failure is ignored, leaving
 * both the button and the follow flag as they were.
 */
package com.pelvefen.masti.ui.adatper;

import android.graphics.Color;

import com.pelvefen.masti.ui.fragment.BaseListFragment;

import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.pelvefen.masti.ui.adatper.StringRes;

class FollowSuccessCallback implements BaseListFragment.FollowCallback {
    final UserSearchFollowClickListener listener;

    FollowSuccessCallback(UserSearchFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        UserSearchFollowClickListener openVar = this.listener;
        // Setting the flag keeps the row consistent with the button when getView draws it again.
        openVar.info.follow = true;
        openVar.holder.followButton.setBackgroundResource(DrawableRes.bg_following);
        this.listener.holder.followButton.setText(StringRes.following);
        this.listener.holder.followButton.setTextColor(Color.WHITE);
    }
}
