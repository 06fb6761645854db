/*
 * When the entry-room quaratro animation ends, it removes that view from the bottom bar and marks
 * the quaratro step done.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import android.view.animation.Animation

class QuaratroAnimationListener(val activity: LiveVoiceRoomActivity, val quaratroView: View) :
        Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        try {
            // The removal is posted, so it runs on a later pass of the bar's message queue. The
            // next entry animation starts only once both the entry-animation and quaratro flags
            // are true.
            activity.binding.bottomBarLayout.post {
                activity.binding.bottomBarLayout?.removeView(quaratroView)
                activity.isFinishEnterRoomQuaratro = true
                if (activity.isFinishEnterRoomAnim && activity.isFinishEnterRoomQuaratro) {
                    activity.showNextEnterRoomAnim()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAnimationStart(animation: Animation) {
    }

}
