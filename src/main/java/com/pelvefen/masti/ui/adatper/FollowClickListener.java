/*
 * Handles a tap on a recommended user's follow button. Outside local mode it picks a follow or
 * unfollow request from the state stored for the row's position and leaves the state flip to that
 * request's callback, which reads the fields kept here. In local mode it flips the state and
 * redraws the button straight away.
 */
package com.pelvefen.masti.ui.adatper;

import android.view.View;

import com.pelvefen.masti.model.item.entity.ItemContacts;
import com.pelvefen.masti.ui.fragment.BaseListFragment;

class FollowClickListener implements View.OnClickListener {
    final FriendRecommendAdapter adapter;
    final int position;
    final ItemContacts contacts;
    final FriendRecommendAdapter.FriendViewHolder holder;

    FollowClickListener(FriendRecommendAdapter adapter, int position, ItemContacts contacts, FriendRecommendAdapter.FriendViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.contacts = contacts;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.toggleLocally) {
            if (!adapter.isFollowed(position)) {
                BaseListFragment.requestFollow(adapter.activity, contacts.uid, new FollowRequestCallback(this));
            } else {
                BaseListFragment.requestDisFollow(adapter.activity, contacts.uid, new UnfollowCallback(this));
            }
        } else {
            this.adapter.followStates.put(position, !adapter.isFollowed(position));
            adapter.updateFollowButton(holder, position);
        }
    }
}
