package com.prilelor.livevoice.ui.activity

import com.prilelor.uikit.svgaplayer.SVGACallback

/** The end of a full-screen gift's SVGA playback moves the room on to the next queued gift. */
class BigGiftSvgaCallback(private val activity: LiveVoiceRoomActivity) : SVGACallback {
    override fun onPause() {}

    override fun onFinished() {
        activity.nextAnim()
    }

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
