/*
 * Shows a level badge as "Lv.N" text with a background and an icon, all inside a layout it
 * inflates into itself. One setLevel overload takes a bare number and lets CommonUtils pick both
 * images from it. The other takes a LevelInfo whose resources are already chosen.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import databinding.LevelItemBinding
import com.prilelor.livevoice.utils.CommonUtils

class LevelItemView : RelativeLayout {
    private lateinit var binding: LevelItemBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    private fun initBinding() {
        // Passing this with attachToRoot true makes the inflated badge a child of this view, and
        // both constructors run it before any setLevel call can reach binding.
        binding = LevelItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setLevel(level: Int) {
        binding.levelText.text = "Lv.$level"
        // For level 5 the text reads "Lv.5", and both drawables come from CommonUtils keyed on 5.
        binding.levelText.setBackgroundResource(CommonUtils.getGradeBadge(level))
        binding.levelIcon.setImageResource(CommonUtils.getTierBadge(level))
    }

    fun setLevel(info: LevelInfo) {
        binding.levelText.text = "Lv." + info.levelNumber
        binding.levelText.setBackgroundResource(info.levelBackground)
        binding.levelIcon.setImageResource(info.levelIcon)
    }
}
