package com.prilelor.livevoice.ui.activity

import android.view.View
import com.prilelor.uikit.svgaplayer.SVGACallback
import com.prilelor.uikit.svgaplayer.SVGAImageView

/** A seat's mic gift effect hides its view once it has played. */
class MicGiftSvgaCallback(private val view: SVGAImageView) : SVGACallback {
    override fun onPause() {}

    override fun onFinished() {
        view.visibility = View.GONE
    }

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
