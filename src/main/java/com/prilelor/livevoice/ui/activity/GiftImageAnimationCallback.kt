/*
 * Once Glide delivers the drawable, shows it in the given ImageView, adds that view to the count
 * frame and slides it toward a seat. When the slide finishes, MicGiftAnimationListener takes over
 * with the gift, index and old item view.
 */
package com.prilelor.livevoice.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.utils.GeneralPreference

import com.bumptech.glide.request.target.SimpleTarget

import com.bumptech.glide.request.transition.Transition

import app.pk.model.DpOffsetHolder

class GiftImageAnimationCallback(
    private val view: ImageView,
    private val activity: LiveVoiceRoomActivity,
    private val toLocation: IntArray,
    private val dpOffsetX: DpOffsetHolder,
    private val dpOffsetY: DpOffsetHolder,
    private val gift: NtGift,
    private val index: Int,
    private val oldItemView: View
) : SimpleTarget<Drawable>() {
    /**
     * TranslateAnimation values are deltas from the view's laid-out position. On a 1080x1920
     * screen the flight starts at x 540 (-540 in RTL) and y 1920 - 640 = 1280. It ends at
     * toLocation plus the dp offsets, with x negated in RTL.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.setImageDrawable(resource)
        // Attached before startAnimation so the translation is drawn inside countFrame.
        activity.binding.countFrame.addView(view)

        // Fly from the lower screen area to the target seat, mirrored for RTL layouts
        val anim = TranslateAnimation(
            (if (GeneralPreference.isRtlLocale(activity)) -activity.mScreenWidth / 2 else activity.mScreenWidth / 2).toFloat(),
            (if (GeneralPreference.isRtlLocale(activity)) (-toLocation[0] - dpOffsetX.offset) else toLocation[0] + dpOffsetX.offset).toFloat(),
            (activity.mScreenHeight - activity.mScreenHeight / 3).toFloat(),
            (toLocation[1] + dpOffsetY.offset).toFloat()
        )

        anim.setAnimationListener(
            MicGiftAnimationListener(
                gift,
                activity,
                index,
                oldItemView,
                view
            )
        )
        anim.duration = 1500L
        view.startAnimation(anim)
    }
}
