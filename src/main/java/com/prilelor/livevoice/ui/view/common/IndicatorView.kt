/*
 * Wraps a single label in a LinearLayout and lets callers set its background, width in dp, text
 * and start margin.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding2.LabelItemBinding
import com.prilelor.uikit.view.highlightpro.util.getDp

class IndicatorView : LinearLayout {

    private lateinit var binding: LabelItemBinding


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = LabelItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setBg(res: Int) {
        binding.label?.setBackgroundResource(res)
    }

    fun setIndicatorWidth(width: Int) {
        // Width is given in dp and converted through getDp, unlike the start margin below.
        binding.label?.width = width.getDp()
        binding.label?.postInvalidate()
    }

    fun setText(text: String) {
        binding.label?.text = text
    }

    fun setTextMarginStart(start: Int) {
        // The cast holds only while the label sits in a LinearLayout; the margin is in raw pixels,
        // and requestLayout applies it.
        val layoutParams = binding.label.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMarginStart(start)
        requestLayout()
    }
}
