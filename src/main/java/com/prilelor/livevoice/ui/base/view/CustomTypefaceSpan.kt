/*
 * Span that draws and measures text with a given Typeface. If the paint's previous typeface was
 * bold or italic and the new one is not, it fakes that style on the paint.
 */
package com.prilelor.livevoice.ui.base.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * The empty family name is unused, because both overrides set the typeface directly.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : TypefaceSpan("") {
    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, this.typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, this.typeface)
    }

    companion object {
        private fun applyTypeface(paint: Paint, tf: Typeface) {
            val oldStyle: Int

            val old = paint.typeface
            oldStyle = old?.style ?: 0

            // Keeps only the style bits the old typeface had and the new one lacks. For example,
            // old BOLD_ITALIC with new NORMAL sets both fake bold and a -0.25 skew, while old BOLD
            // with new BOLD fakes nothing.
            val fake = oldStyle and tf.style.inv()
            if ((fake and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }

            if ((fake and Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = tf
        }
    }
}
