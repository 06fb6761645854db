/*
 * Holds the settings for an expand animation on itself: a duration of 300 ms by default, an
 * optional listener and its own content height. The height is captured once, after the first
 * layout pass, through a runnable posted from the constructor.
 */
package com.prilelor.livevoice.ui.view.common

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class UMExpandLayout : RelativeLayout {
    private var contentHeight: Int = 0
    private var target: View? = null
    private var expanded = false
    private var animationDuration: Long = 0
    private var animationListener: Animator.AnimatorListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.initState()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.initState()
    }

    private fun initState() {
        target = this
        expanded = true
        animationDuration = 300
        setViewDimensions()
    }

    private fun setViewDimensions() {
        // Posting defers the read until the view has been measured. In the constructor
        // measuredHeight is still 0.
        target?.post {
            // Only the first positive height is kept. If measuring still gave 0, contentHeight
            // stays 0.
            if (contentHeight <= 0) {
                contentHeight = target!!.measuredHeight
            }
        }
    }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setAnimationListener(listener: Animator.AnimatorListener) {
        animationListener = listener
    }
}
