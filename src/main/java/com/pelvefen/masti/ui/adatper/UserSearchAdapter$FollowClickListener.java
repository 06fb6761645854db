/*
 * Click handler for the follow button of one search row, holding the adapter, the row's user and
 * its view holder. It reads the user's follow flag at click time and sends an unfollow or a follow
 * request for that uid, handing itself to the matching callback, which changes the flag and the
 * button once the request succeeds.
 */
package com.pelvefen.masti.ui.adatper;

import android.view.View;

import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.ui.fragment.BaseListFragment;

class UserSearchFollowClickListener implements View.OnClickListener {
    final UserSearchAdapter adapter;
    final ItemUserInfo info;
    final UserSearchAdapter.UserSearchViewHolder holder;

    UserSearchFollowClickListener(UserSearchAdapter adapter, ItemUserInfo info, UserSearchAdapter.UserSearchViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (info.follow) {
            BaseListFragment.requestDisFollow(UserSearchAdapter.getActivity(this.adapter), this.info.uid, new UserSearchUnfollowCallback(this));
        } else {
            BaseListFragment.requestFollow(UserSearchAdapter.getActivity(this.adapter), this.info.uid, new FollowSuccessCallback(this));
        }
    }
}
