/*
 * When the reward animator ends, clears the center animation view and hides the content layout;
 * its start does nothing.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View

import app.selrilio.GiftAnimations

class RoomRewardAnimatorCallback(
    private val activity: LiveVoiceRoomActivity
) : GiftAnimations.AnimatorCallback {
    override fun animatorStart() { }

    override fun animatorEnd() {
        activity.binding.centerAnimView?.removeAllViews()
        activity.binding.contentLayout?.visibility = View.GONE
    }
}
