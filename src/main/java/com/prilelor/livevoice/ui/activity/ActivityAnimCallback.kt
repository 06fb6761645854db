/*
 * Plays queued top-of-screen SVGA activity animations in the voice room, one after another. When
 * an animation finishes, it may first fetch live notices for the animation's dialog source. It
 * then clears the activity's playing flag and starts the next queued animation, or hides the top
 * SVGA view once the queue is empty.
 */
package com.prilelor.livevoice.ui.activity

import android.text.TextUtils
import android.view.View
import com.prilelor.livevoice.net.message.ActivityType
import com.prilelor.livevoice.net.message.BcActivityAnim
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.uikit.svgaplayer.SVGACallback
import live.notice.NoticeDispatcher

class ActivityAnimCallback(val anim: BcActivityAnim, val activity: LiveVoiceRoomActivity) :
        SVGACallback {

    override fun onPause() {
    }

    override fun onFinished() {
        // A dialogFrom of 0 skips notices entirely. A family activity fetches notices only when
        // its target equals the current room's family id as a string; a normal activity always
        // fetches them.
        if (anim.dialogFrom != 0) {
            if (anim.type === ActivityType.FAMILY_ACTIVITY) {

                if (!TextUtils.isEmpty(anim.to) && anim.to == "" + VoiceRoomState.instance.room.family.id) {
                    NoticeDispatcher().fetchLiveNotices(activity, "" + anim.dialogFrom,
                            anim.args)
                }
            } else if (anim.type === ActivityType.NORMAL_ACTIVITY) {
                NoticeDispatcher().fetchLiveNotices(activity, "" + anim.dialogFrom,
                        anim.args)
            }
        }

        // The flag is cleared before the next item is taken. Items are removed from the front, so
        // animations play in the order they were queued.
        activity.mIsStartActivityAnim = false
        if (activity.mActivityAnimList.size > 0) {
            val action = activity.mActivityAnimList[0]
            activity.mActivityAnimList.removeAt(0)
            activity.startActivityAnim(action)
        } else {
            activity.binding.topSvgaView?.visibility = View.GONE
        }
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
