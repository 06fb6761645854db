/*
 * When a gift combo's entry animation ends, it scales the gift's inner view and animates the count
 * text from 1 up to the gift's count.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.prilelor.livevoice.net.message.NtGift
import resources.ResourceIds

class GiftComboAnimationListener(
    val giftView: View?,
    val activity: LiveVoiceRoomActivity,
    val gift: NtGift,
    val giftCount: TextView?
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        giftView?.let {
            val giftScaleView = it.findViewById<View>(ResourceIds.giftScaleView)
            activity.startScaleAnim(giftScaleView)
            val currentCount = gift.count
            // The count view's tag holds an Int count. If the gift's count is below it, for
            // example 3 against a tag of 5, the number animation is skipped.
            val margeCount = giftCount?.tag
            if (margeCount != null && currentCount < margeCount as Int) {
                return
            }
            activity.startNumbScaleAnim(giftCount, 1, gift.count)
        }
    }

    override fun onAnimationStart(animation: Animation) {
    }

}
