/*
 * Receives the outcome of a block request made from ActivityChat: success shows the block-success
 * toast and marks the chat blocked through ActivityChat.setBlocked.
 */
package com.pelvefen.masti.ui.activity;

import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.livevoice.utils.ToastUtils;

import app.resources2.ResourceIds3;

class ChatBlockCallback implements BaseListFragment.FollowCallback {
    final ActivityChat chat;

    ChatBlockCallback(ActivityChat activityChat) {
        this.chat = activityChat;
    }

    /**
     * Failure is silent and leaves the blocked state as it was, with no message to the user.
     */
    @Override // com.pelvefen.masti.ui.fragment.BaseListFragment.FollowCallback
    public void onFailure() {
    }

    @Override // com.pelvefen.masti.ui.fragment.BaseListFragment.FollowCallback
    public void onSuccess() {
        ToastUtils.showToast(this.chat, this.chat.getString(ResourceIds3.blockSuccess), 1);
        ActivityChat.setBlocked(this.chat, true);
    }
}
