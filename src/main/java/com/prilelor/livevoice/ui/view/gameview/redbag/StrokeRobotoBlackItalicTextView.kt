/*
 * Draws the text with a 2 dp white outline under the normal fill, in the Roboto Black Italic face,
 * centred across the view's width on the text baseline. The stroke paint is built once in the
 * constructors, and onDraw paints it before the superclass draws the fill on top. A second
 * RobotoBlackItalicTextView, built from the same attributes, is kept in step with this view: it
 * gets the same layout params, measure specs and layout bounds, and its text is synced during each
 * measure pass.
 */
package com.prilelor.livevoice.ui.view.gameview.redbag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.prilelor.uikit.textview.RobotoBlackItalicTextView
import com.prilelor.uikit.view.highlightpro.util.getDp

class StrokeRobotoBlackItalicTextView : RobotoBlackItalicTextView {

    /**
     * Each constructor builds the overlay from the same attributes before setting up the stroke,
     * so both text views start with the same styling.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.overlayTextView = RobotoBlackItalicTextView(context, attrs)
        initStroke()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.overlayTextView = RobotoBlackItalicTextView(context, attrs, defStyleAttr)
        initStroke()
    }
    private var strokePaint: TextPaint? = null

    /**
     * Text size, flags and alpha are copied from the fill paint only once, here, so later changes
     * to the fill paint do not reach the stroke.
     */
    private fun initStroke() {
        this.strokePaint = TextPaint()
        this.strokePaint!!.typeface =
            com.prilelor.uikit.util.TypeFaceUtils.getInstance().getTypeFace("Roboto-BlackItalic.ttf")
        val paint = paint
        this.strokePaint!!.textSize = paint.textSize
        this.strokePaint!!.flags = paint.flags
        this.strokePaint!!.alpha = paint.alpha
        this.strokePaint!!.style = Paint.Style.STROKE
        // The colour -1 is opaque white.
        this.strokePaint!!.color = -1
        this.strokePaint!!.strokeWidth = getDp(2).toFloat()
    }

    /**
     * The x position is (width - stroke text width) / 2. For example, a 200 px wide view with 80
     * px of text draws from x = 60. A missing paint counts as zero width.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawText(
            text.toString(),
            (width.toFloat() - (this.strokePaint?.measureText(text.toString()) ?: 0f)) / 2.0f,
            baseline.toFloat(),
            this.strokePaint!!
        )
        // The fill is drawn after the stroke, so it covers the inner half of the outline and only
        // the outer part shows around each glyph.
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val textView = this.overlayTextView
        textView?.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val overlayText = this.overlayTextView?.text ?: ""
        // The overlay's text is copied only when it differs from this view's text, so a pass with
        // unchanged text does not trigger another redraw.
        if (overlayText != this.text) {
            this.overlayTextView?.text = this.text
            postInvalidate()
        }
        this.overlayTextView?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams) {
        super.setLayoutParams(layoutParams)
        val textView = this.overlayTextView
        textView?.layoutParams = layoutParams
    }

    /**
     * The field is null until the constructor body assigns it, so calls that reach these overrides
     * before then go through the safe calls and do nothing.
     */
    private var overlayTextView: TextView? = null
}
