/*
 * Glide target that shows a loaded drawable as the background of the new-user tag at a fixed
 * height of 14dp.
 */
package com.prilelor.livevoice.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.prilelor.livevoice.utils.ScreenMetrics
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget

class NewUserTagResourceCallback(val activity: LiveVoiceRoomActivity, val newUserTag: TextView) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val height = ScreenMetrics.dpToPx(activity, 14f)
        // Keeps the image's aspect ratio with integer math: a 60x20 drawable at 42px tall gives
        // 60*42/20 = 126px wide.
        val width = resource.intrinsicWidth * height / resource.intrinsicHeight
        newUserTag.layoutParams.height = height
        newUserTag.layoutParams.width = width
        newUserTag.requestLayout()
        newUserTag.background = resource
        newUserTag.visibility = View.VISIBLE
    }
}
