/*
 * Launches a lifecycle-scoped coroutine that either shows the game entrance carousel or animates
 * the game views and then turns the banner back on. VoiceRoomState picks the path through
 * needsOverlay and supplies the game icons.
 */
package com.prilelor.livevoice.ui.activity

import androidx.lifecycle.lifecycleScope
import app.animation.RoomController
import app.selrilio.GiftAnimations
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType
import com.prilelor.livevoice.utils.VoiceRoomState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun LiveVoiceRoomActivity.showGameModeBanner(type: NtVoiceRoomGameType): Job {
    return lifecycleScope.launch{
        val update = VoiceRoomState.getInstance().needsOverlay(type)
        if(!update){
            setBannerStatus(false)
            // The carousel is skipped when there are no game icons.
            if (VoiceRoomState.getInstance().gameIcons.size > 0) {
                RoomController.showEntranceCarousel(this@showGameModeBanner,binding.toolbarBinding.musicSetting,VoiceRoomState.getInstance().gameIcons)
            }
        }else {
            // fade out the rank content and animate the game views, then restore the banner
            val animationt = GiftAnimations.createFadeSlideAnimation(null, 1000)
            val optimizedDurationReveal = GiftAnimations.createAlphaAnimation(
                null,
                1f,
                0f,
                500
            )
            binding.rankBinding.contentLayout.startAnimation(optimizedDurationReveal)
            binding.rankBinding.divider.startAnimation(animationt)
            // Social games animate the menu frame; every other type animates the mic area.
            if (type == NtVoiceRoomGameType.SOCIAL_GAME) {
                binding.menuFrame.startAnimation(animationt)
            } else {
                binding.micBinding.root.startAnimation(animationt)
            }
            // The banner returns 3000 ms after the animations start, unless the lifecycle scope is
            // cancelled first.
            delay(3000)
            setBannerStatus(true)
        }
    }
}
