/*
 * A role badge: a title text whose size, height and icon padding come from XML attributes. Its
 * label, background, icon and text color are then set per family role.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prilelor.livevoice.model.family.FamilyUtils
import com.prilelor.livevoice.utils.ScreenMetrics
import app.resources2.ResourceIds4
import app.ui.binding2.TitleBarBinding

class FamilyRoleItemView : RelativeLayout
{
    private lateinit var binding: TitleBarBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet)
    {
        binding = TitleBarBinding.inflate(LayoutInflater.from(context), this, true)
        // The styled attributes are read once and recycled straight after. The values are applied
        // to titleText only after recycle, so the TypedArray is never used once it has been
        // released.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds4.FamilyRoleItem)
        val textSize = typedArray.getFloat(ResourceIds4.textSizeAttr, 12f)
        // When the attribute is missing, the fallback 17 is used as raw pixels and is not scaled.
        // Padding, by contrast, falls back to 5 dp converted through ScreenMetrics.
        val height = typedArray.getDimensionPixelSize(ResourceIds4.heightAttr, 17)
        val padding = typedArray.getDimensionPixelSize(ResourceIds4.drawablePaddingAttr, ScreenMetrics.dpToPx(context, 5))
        typedArray.recycle()
        binding.titleText.compoundDrawablePadding = padding
        // The textSize property reads this float as sp, so the default of 12f gives 12sp text.
        binding.titleText.textSize = textSize
        binding.titleText.layoutParams.height = height
    }

    fun setRole(role: Int)
    {
        when (role)
        {
            // Roles 1 and 3 get text, background, a start icon and a text color from FamilyUtils.
            1, 3 ->
            {
                binding.titleText.text = FamilyUtils.getRoleName(role)
                binding.titleText.setBackgroundResource(FamilyUtils.getRoleBackground(role))
                binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(FamilyUtils.getRoleIcon(role), 0, 0, 0)
                binding.titleText.setTextColor(FamilyUtils.getRoleTextColor(role))
            }

            // Role 4 sets no compound drawables, so any start icon set earlier stays in place.
            // Roles outside 1, 3 and 4 leave the badge unchanged.
            4 ->
            {
                binding.titleText.text = FamilyUtils.getRoleName(4)
                binding.titleText.setBackgroundResource(FamilyUtils.getRoleBackground(4))
                binding.titleText.setTextColor(FamilyUtils.getRoleTextColor(4))
            }
        }
    }
}
