/*
 * After suspending for 300 ms, stops and hides the room's SVGA view and the left icon, clearing
 * both views' tags.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View

import kotlinx.coroutines.delay

suspend fun resetRoomBackgroundViews(activity: LiveVoiceRoomActivity) {
    delay(300)
    activity.binding.svgaView.stopAnimation()
    activity.binding.svgaView.tag = null
    activity.binding.svgaView.visibility = View.GONE

    activity.binding.leftIcon.setTag(null)
    activity.binding.leftIcon.setVisibility(View.GONE)
}
