/*
 * Lets the user drag this layout upward and fling it off the top. Once a vertical move passes the
 * touch slop, the drag is taken from the child views. onTouchEvent then moves the view to follow
 * the finger, but only above y = 0. On release, an upward drag that ends above 0 runs a 300 ms
 * exit animation and then calls slideSuccess on the registered callback; any other drag springs
 * back to originalY. The touch fields carry state across events, and a gesture ending in ACTION_UP
 * clears dragOffset and lastRawY.
 */
package com.prilelor.livevoice.ui.view.scrollView

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.prilelor.livevoice.utils.ClickUtils
import kotlin.math.abs

class FlipOutView : LinearLayout {

    constructor(context: Context) : super(context) {
        initTouchValues()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initTouchValues()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initTouchValues()
    }

    private var animating = false
    private var canFlip = true
    private var dragOffset = 0f
    private var downY = 0f
    private var lastRawY = 0f
    private var moveDistance = 0f
    private var originalY = 0f
    private var slideCallBack: SlideCallBack? = null
    private var touchSlop = 0
    private var touchState = 0

    private fun initTouchValues() {
        // This runs during construction, before any layout, when y is 0, so originalY is 0.
        originalY = y
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    interface SlideCallBack {
        fun slideSuccess()
    }

    /**
     * The animation runs translationY from the current y to -height, ending one full height above
     * the layout top. Only the end callback clears animating.
     */
    private fun startFlipOut() {
        animating = true
        val animator = ObjectAnimator.ofFloat(
            this, "translationY", *floatArrayOf(
                y, -height.toFloat()
            )
        ).setDuration(300)

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
                slideCallBack?.slideSuccess()
            }
        })
        animator.start()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        ClickUtils.logDebug("TouchDebug", "Flip out onInterceptTouchEvent : $moveDistance")
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                moveDistance = abs((downY - event.y))
                // After the slop is passed, this returns true: the children receive a cancel and
                // the rest of the gesture goes to onTouchEvent.
                if(moveDistance > touchSlop){
                    return true
                }
            }
        }

        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The offset keeps the grab point fixed. If the view is at y = 0 and the finger at
                // raw y 500, the offset is -500, so a finger at raw y 420 puts the view at y =
                // -80.
                dragOffset = (y - event.rawY)
                lastRawY = event.rawY
                touchState = 0
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                event.also {
                    // When ACTION_DOWN went to a child before the drag was intercepted, the offset
                    // and last position are still 0, so the first MOVE sets them.
                    if (dragOffset == 0f) {
                        dragOffset = this.y - it.rawY
                    }
                    if (lastRawY == 0f) {
                        lastRawY = it.rawY
                    }
                    // The view follows the finger only while the new y is above 0, so it can never
                    // be dragged below its top.
                    if (it.rawY + dragOffset < 0) {
                        animate().y(it.rawY + dragOffset).setDuration(0).start()
                        // The direction is compared against lastRawY, which only advances after a
                        // move larger than the slop. Small jitter therefore cannot flip canFlip.
                        canFlip = if (lastRawY < it.rawY) {
                            false
                        } else {
                            true
                        }
                        if (abs(lastRawY - it.rawY) > touchSlop) {
                            lastRawY = it.rawY
                        }
                    }
                    touchState = 2
                }
            }
            MotionEvent.ACTION_UP -> {
                // touchState 2 means the pointer moved, so a tap with no move leaves the position
                // unchanged.
                if (touchState == 2) {
                    if (y < 0 && canFlip) {
                        startFlipOut()
                    } else {
                        animate().y(originalY).setDuration(300).start()
                    }
                }
                touchState = 1
                // Resetting these to 0 lets the MOVE branch treat the next gesture as fresh.
                dragOffset = 0f
                lastRawY = 0f
            }
        }
        return super.onTouchEvent(event)
    }

    fun setSlideCallBack(callBack: SlideCallBack) {
        slideCallBack = callBack
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Each time the view is shown while no exit animation is running, it jumps back to
        // originalY so a dismissed view reappears in place.
        if (visibility == View.VISIBLE && !animating) {
            animate().y(originalY).setDuration(0).start()
        }
    }
}
