/*
 * On a successful unfollow request from a search row, clears the user's follow flag and puts the
 * follow button back into its follow look, using the adapter's activity for the localized text and
 * colour. A failure does nothing, so the row stays shown as followed.
 */
package com.pelvefen.masti.ui.adatper;

import com.pelvefen.masti.ui.fragment.BaseListFragment;

import app.resources2.ColorRes;
import com.pelvefen.masti.ui.adatper.DrawableRes;
import com.pelvefen.masti.ui.adatper.StringRes;

class UserSearchUnfollowCallback implements BaseListFragment.FollowCallback {
    final UserSearchFollowClickListener listener;

    UserSearchUnfollowCallback(UserSearchFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        UserSearchFollowClickListener openVar = this.listener;
        openVar.info.follow = false;
        openVar.holder.followButton.setBackgroundResource(DrawableRes.bg_follow);
        // The "+ " prefix matches the label getView builds for users not yet followed.
        this.listener.holder.followButton.setText("+ " + UserSearchAdapter.getActivity(this.listener.adapter).getResources().getString(StringRes.follow));
        this.listener.holder.followButton.setTextColor(UserSearchAdapter.getActivity(this.listener.adapter).getResources().getColor(ColorRes.follow_text));
    }
}
