/*
 * Shows a progress bar that only code can move, with a small percentage label that slides above it
 * in step with the progress. Building the view inflates the bar layout, makes the label in code,
 * loads the running and loading images, and hooks a progress listener that moves the label.
 * Callers then drive it through setProcess, which sets the bar's progress and the label text. That
 * progress change reaches the listener, which moves the label.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.prilelor.livevoice.utils.ClickUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.textview.RobotoMediumTextView
import com.prilelor.uikit.view.highlightpro.util.getDp
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.ui.binding2.SeekBarItemBinding

class CommonProcessView : RelativeLayout
{
    private lateinit var binding: SeekBarItemBinding
    // The label has a fixed size. Half its width is taken off every translationX so the label's
    // center, not its left edge, lines up with the target point.
    private val processTextWidth = getDp(41)
    private val processTextHeight = getDp(28)
    private lateinit var mProcessText: RobotoMediumTextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    {
        inflateBinding()
    }

    private fun inflateBinding()
    {
        // With attachToRoot set to true, the inflated layout is added as this view's child, so
        // binding.frame and binding.seekBar live inside this layout.
        binding = SeekBarItemBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
    }

    private fun setupViews()
    {
        // Swallow touches so the bar can only be moved from code
        binding.seekBar.setOnTouchListener { v, event ->
            consumeTouchEvent(v, event)
        }

        mProcessText = RobotoMediumTextView(context)
        val layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.height = processTextHeight
        layoutParams.width = processTextWidth
        mProcessText.layoutParams = layoutParams
        mProcessText.gravity = Gravity.CENTER
        mProcessText.setTextColor(context.resources.getColor(ColorRes.processTextColor))
        mProcessText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        ImageLoader.loadKeyedUrl(context, ClickUtils.toAssetUri("web_running_loading.webp"), binding.icon)
        // The background arrives asynchronously through the callback, so the label can show its
        // text on no background until the drawable has loaded.
        ImageLoader.loadResIdCallback(context, ResourceIds.loadingBackground, object : SimpleTarget<Drawable>()
        {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?)
            {
                mProcessText.background = resource
            }
        })

        binding.frame.addView(mProcessText)
        // This is the same formula the progress listener uses, worked out for progress 0, so the
        // label starts at the 0% spot before any setProcess call.
        mProcessText.translationX = getDp(50).toFloat() - processTextWidth / 2
        mProcessText.translationY = getDp(70).toFloat()
        mProcessText.text = "0%"

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean)
            {
                // Move the label along with the thumb
                mProcessText.translationX = getDp(50).toFloat() - processTextWidth / 2 + i * getDp(122) / 100
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?)
            {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?)
            {
            }
        })
    }

    companion object
    {
        // Returning true marks every touch as handled, so the SeekBar's own drag handling never
        // runs.
        private fun consumeTouchEvent(v: View, event: MotionEvent): Boolean
        {
            return true
        }
    }

    fun setProcess(process: Int)
    {
        // Setting progress calls onProgressChanged, which moves the label. Only the text needs
        // updating here.
        binding.seekBar.progress = process
        mProcessText.text = "$process%"
    }
}
