package com.prilelor.livevoice.ui.activity.game

import com.prilelor.uikit.svgaplayer.SVGACallback

/** The end of a big gift's SVGA playback moves the game room on to the next queued gift. */
class BigGiftSvgaCallback(private val activity: LiveVoiceGameRoomActivity) : SVGACallback {
    override fun onPause() {}

    override fun onFinished() {
        activity.nextAnim()
    }

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
