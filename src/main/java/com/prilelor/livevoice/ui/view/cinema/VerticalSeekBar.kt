/*
 * Turns the horizontal SeekBar into a vertical one. It swaps width and height when measuring and
 * resizing, and rotates the canvas before the base class draws. Touch handling is done here: the y
 * coordinate maps straight to progress and is reported through OnSeekListener as start, drag
 * updates, then stop. The topToBottom flag picks which end is zero, and both drawing and touch
 * mapping read it.
 */
package com.prilelor.livevoice.ui.view.cinema

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.SeekBar
import app.resources2.ResourceIds4

class VerticalSeekBar : SeekBar {
    /**
     * Set through setOnSeekBarChangeListener; each callback is skipped while it is null.
     */
    private var listener: OnSeekListener? = null
    private var topToBottom = false

    /**
     * The TypedArray is recycled even if reading throws; the three-argument constructor skips
     * this, so topToBottom stays false there until setTopToBottom is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.theme.obtainStyledAttributes(
            attrs,
            ResourceIds4.verticalSeekBarStyleable, 0, 0
        ).apply {
            try {
                topToBottom = getBoolean(ResourceIds4.topToBottomAttr, false)
            } finally {
                recycle()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private fun disallowParentIntercept() {
        val p = parent
        if (p != null) p.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Zero sits at the bottom, or at the top when topToBottom is set: max 100, height 400 and y
     * 100 give 75, or 25 top-to-bottom. No bound is applied here, so a touch past an edge yields a
     * value outside 0..max.
     */
    private fun updateProgressFromTouch(e: MotionEvent) {
        var p = max - (max * e.y / height).toInt()
        if (topToBottom) p = (max * e.y / height).toInt()
        progress = p
        if (listener != null) listener!!.onDragProgress(this, p)
    }

    fun startTracking() {
        if (listener != null) listener!!.onStartDrag(this)
    }

    fun stopTracking() {
        if (listener != null) listener!!.onStopDrag(this)
    }

    // The bar is drawn rotated, so the D-pad directions are remapped accordingly.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are remapped and dispatched to this view's own key callbacks; every
        // other action returns false.
        if (event.action == KeyEvent.ACTION_DOWN) {
            var keyEvent: KeyEvent
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> keyEvent = KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT)
                KeyEvent.KEYCODE_DPAD_RIGHT -> keyEvent = KeyEvent(0, KeyEvent.KEYCODE_DPAD_UP)
                KeyEvent.KEYCODE_DPAD_LEFT -> keyEvent = KeyEvent(0, KeyEvent.KEYCODE_DPAD_DOWN)
                KeyEvent.KEYCODE_DPAD_DOWN -> keyEvent = KeyEvent(0, KeyEvent.KEYCODE_DPAD_LEFT)
                else -> keyEvent = KeyEvent(0, event.keyCode)
            }
            val ds = KeyEvent.DispatcherState()
            ds.isTracking(event)
            return keyEvent.dispatch(this, ds, event)
        }
        return false
    }

    /**
     * Rotating -90 and shifting by -height puts the track's start at the bottom edge; rotating 90
     * and shifting by -width puts it at the top.
     */
    override fun onDraw(c: Canvas) {
        if (topToBottom) {
            c.rotate(90f)
            c.translate(0f, -width.toFloat())
        } else {
            c.rotate(-90f)
            c.translate(-height.toFloat(), 0f)
        }
        super.onDraw(c)
    }

    // Width and height are swapped so the horizontal SeekBar lays out vertically.
    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Sizes are passed swapped so the base class lays out its track in the rotated frame,
        // matching onMeasure.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    /**
     * While enabled, every event is consumed, so SeekBar's own touch handling never runs; move
     * events also stop parents from intercepting the drag.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTracking()
                updateProgressFromTouch(event)
            }
            MotionEvent.ACTION_UP -> {
                updateProgressFromTouch(event)
                stopTracking()
            }
            MotionEvent.ACTION_CANCEL -> stopTracking()
            MotionEvent.ACTION_MOVE -> {
                updateProgressFromTouch(event)
                disallowParentIntercept()
            }
        }
        return true
    }

    fun setOnSeekBarChangeListener(l: OnSeekListener?) {
        listener = l
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the swapped size pass at the current size so the base class redoes its
        // size-dependent layout after progress changes.
        onSizeChanged(width, height, 0, 0)
    }

    fun setTopToBottom(topToBottom: Boolean) {
        this.topToBottom = topToBottom
    }

    interface OnSeekListener {
        fun onDragProgress(seekBar: VerticalSeekBar?, progress: Int)
        fun onStartDrag(seekBar: VerticalSeekBar?)
        fun onStopDrag(seekBar: VerticalSeekBar?)
    }
}
