/*
 * After a 50 ms pause, makes the footer chat bar visible and starts an alpha animation on it from
 * 0 to 1.
 */
package com.prilelor.livevoice.ui.activity.game

import android.view.View
import app.selrilio.GiftAnimations
import kotlinx.coroutines.delay

suspend fun LiveVoiceGameRoomActivity.initBottomBarDelayed(){
    delay(50);
    binding.footer.chatBar.visibility= View.VISIBLE
    binding.footer.chatBar.startAnimation(GiftAnimations.createAlphaAnimation(null, 0f, 1f, 150))
}
