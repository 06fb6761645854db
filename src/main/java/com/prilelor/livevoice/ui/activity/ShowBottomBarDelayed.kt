/*
 * After a 50 ms coroutine delay, shows the bottom bar and starts an alpha animation on it from 0
 * to 1.
 */
package com.prilelor.livevoice.ui.activity

import app.selrilio.GiftAnimations as GiftAnimationHelper
import android.view.View
import kotlinx.coroutines.delay

internal suspend fun LiveVoiceRoomActivity.showBottomBarDelayed() {
    delay(50)
    binding.bottomBar.barLayout.visibility = View.VISIBLE
    val alphaAnimation = GiftAnimationHelper.createAlphaAnimation(null, 0f, 1f, 150)
    binding.bottomBar.barLayout.startAnimation(alphaAnimation)
}
