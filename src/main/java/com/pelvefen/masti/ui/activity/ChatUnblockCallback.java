/*
 * Receives the outcome of an unblock request made from ActivityChat: success shows the
 * unblock-success toast and clears the blocked state through ActivityChat.setBlocked.
 */
package com.pelvefen.masti.ui.activity;

import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.livevoice.utils.ToastUtils;

import app.resources2.ResourceIds3;

class ChatUnblockCallback implements BaseListFragment.FollowCallback {
    final ActivityChat chat;

    ChatUnblockCallback(ActivityChat activityChat) {
        this.chat = activityChat;
    }

    /**
     * Failure is silent and leaves the chat marked blocked, with no message to the user.
     */
    @Override // com.pelvefen.masti.ui.fragment.BaseListFragment.FollowCallback
    public void onFailure() {
    }

    @Override // com.pelvefen.masti.ui.fragment.BaseListFragment.FollowCallback
    public void onSuccess() {
        ToastUtils.showToast(this.chat, this.chat.getString(ResourceIds3.unblockSuccess), 1);
        ActivityChat.setBlocked(this.chat, false);
    }
}
