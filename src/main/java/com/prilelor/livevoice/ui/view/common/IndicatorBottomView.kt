/*
 * Shows a looping finger-down Lottie animation beside a message text, picking a right-to-left
 * animation file when the locale is RTL. Callers then set the message background, its width in dp
 * and its text.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.LottieTextBinding
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ScreenMetrics

class IndicatorBottomView : LinearLayout {

    private lateinit var binding: LottieTextBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = LottieTextBinding.inflate(LayoutInflater.from(context), this, true)
        // The locale is checked once at creation, so a later direction change does not swap the
        // animation.
        val isRtl = GeneralPreference.isRtlLocale(context)
        if (isRtl) {
            binding.animationView.setAnimation("finger_down_rtl.json")
        } else {
            binding.animationView.setAnimation("finger_down.json")
        }
        // Images referenced by the animation are loaded from the images asset folder.
        binding.animationView.imageAssetsFolder = "images"
        // repeat forever
        binding.animationView.repeatCount = -1
        // With a repeat count of -1 the animation loops without end, and playback starts as soon
        // as the view is built.
        binding.animationView.playAnimation()
    }

    fun setBg(res: Int) {
        binding.messageText.setBackgroundResource(res)
    }

    fun setIndicatorWidth(width: Int) {
        // Width is taken in dp and converted, so 100 becomes 100 times the screen density in
        // pixels.
        binding.messageText.width = ScreenMetrics.dpToPx(context, width)
        binding.messageText.postInvalidate()
    }

    fun setText(text: String) {
        binding.messageText.text = text
    }
}
