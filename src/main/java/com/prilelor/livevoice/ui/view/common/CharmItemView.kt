/*
 * Shows one value in one of three forms, chosen on each bindValues call: a content string, a
 * positive number, or a label fallback. initAttributes reads the styling, inflates
 * CharmItemBinding into this layout and applies icons and text styles. Both constructors call it,
 * and it must run before bindValues touches the lateinit binding. When copyable is set, clicking
 * the visible part copies its value to the clipboard and shows a short toast.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.resources2.ResourceIds4
import databinding.CharmItemBinding
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils

class CharmItemView : RelativeLayout {
    private lateinit var binding: CharmItemBinding

    private var copyable: Boolean = false
    private var textBackground: Drawable? = null
    private var backgroundDrawable: Drawable? = null
    private var textSize: Float = 12f
    private var textColor = Color.WHITE
    private var hasSecondaryIcon: Boolean = false

    /**
     * Attributes are read into fields and the TypedArray is recycled before inflation; absent
     * attributes keep the declared defaults, and the two drawables stay null.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, ResourceIds4.charmItemViewStyleable).apply {
            copyable = getBoolean(ResourceIds4.attrCopyable, copyable)
            textBackground = getDrawable(ResourceIds4.attrTextBackground)
            backgroundDrawable = getDrawable(ResourceIds4.attrBackground)
            textSize = getFloat(ResourceIds4.attrTextSize, textSize)
            textColor = getColor(ResourceIds4.attrTextColor, textColor)
            hasSecondaryIcon = getBoolean(ResourceIds4.attrHasSecondaryIcon, hasSecondaryIcon)
            recycle()
        }

        binding = CharmItemBinding.inflate(LayoutInflater.from(context), this, true)

        // Falls back to the default background resource when no background attribute was given,
        // while textBackground is applied even when null.
        binding.contentText.background =
            if (backgroundDrawable != null) backgroundDrawable else context.getDrawable(
                ResourceIds.defaultBackgroundRes
            )
        binding.numberText.background = textBackground
        // TextView.textSize takes scaled pixels, so the float attribute acts as sp; only the label
        // gets the text colour.
        binding.numberText.textSize = textSize
        binding.labelText.textSize = textSize
        binding.labelText.setTextColor(textColor)

        ImageLoader.loadResId(context, ResourceIds.iconRes, binding.icon)

        // End icons mark copyable text; the label uses the secondary icon when hasSecondaryIcon is
        // set and the content icon otherwise.
        if (copyable) {
            binding.contentText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                ResourceIds.contentEndIconRes,
                0
            )
            binding.numberText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.numberEndIconRes, 0)
            if (hasSecondaryIcon) {
                binding.labelText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    ResourceIds.labelSecondaryIconRes,
                    0
                )
            } else {
                binding.labelText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    ResourceIds.contentEndIconRes,
                    0
                )
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    /**
     * Non-empty content wins; otherwise the number is shown when above zero, with null treated as
     * zero. For example, null content with number 5 shows "5", while number 0 or null falls
     * through to the label. Each click lambda captures the values passed in this call.
     */
    fun bindValues(label: String?, defaultValue: String?, number: Long?, content: String?) {
        when {
            !TextUtils.isEmpty(content) -> {
                binding.labelText.visibility = View.GONE
                binding.numberContainer.visibility = View.GONE
                binding.contentContainer.visibility = View.VISIBLE
                binding.contentText.text = content.toString()
                if (copyable) {
                    binding.contentContainer?.setOnClickListener {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(null, content.toString())
                        clipboard.setPrimaryClip(clip)
                        ToastUtils.showShort(context, context.getString(ResourceIds3.copiedRes))
                    }
                }
            }
            (number ?: 0L) > 0L -> {
                binding.labelText.visibility = View.GONE
                binding.numberContainer.visibility = View.VISIBLE
                binding.contentContainer.visibility = View.GONE
                binding.numberText.text = number.toString()
                if (copyable) {
                    binding.numberContainer?.setOnClickListener {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText(null, number.toString())
                        clipboard.setPrimaryClip(clip)
                        ToastUtils.showShort(context, context.getString(ResourceIds3.copiedRes))
                    }
                }

            }
            else -> {
                binding.labelText.visibility = View.VISIBLE
                binding.numberContainer.visibility = View.GONE
                binding.contentContainer.visibility = View.GONE
                if (copyable) {
                    binding.labelText.setOnClickListener {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The label state copies defaultValue rather than the label text.
                        val clip = ClipData.newPlainText(null, defaultValue)
                        clipboard.setPrimaryClip(clip)
                        ToastUtils.showShort(context, context.getString(ResourceIds3.copiedRes))
                    }
                }
            }
        }
        // Label text is set in every branch, though it is only visible in the fallback one.
        binding.labelText.text = label
    }
}
