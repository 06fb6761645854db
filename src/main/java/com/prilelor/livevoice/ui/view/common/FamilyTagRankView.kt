/*
 * Builds a rank badge whose layout, text style, background, rank icon and left icon size all come
 * from XML attributes. parseAttributes inflates the chosen layout into this view, then finds its
 * left icon, text and rank icon children by id and styles them, so any layout given must contain
 * those three ids. After construction, setFamilyTagRankLeftIcon loads a URL into the left icon and
 * setFamilyText sets the label.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds4
import com.prilelor.livevoice.utils.ImageLoader

class FamilyTagRankView : RelativeLayout {

    /**
     * These fields hold defaults that parseAttributes passes as fallbacks, so absent attributes
     * keep these values.
     */
    private var textSize = 12f

    private var textColor = Color.WHITE

    @DrawableRes
    private var backgroundRes = ResourceIds.defaultBackgroundRes

    @DrawableRes
    private var iconRes = ResourceIds.defaultIconRes

    /**
     * default wrap_content
     */
    private var iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * default wrap_content
     */
    private var iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        parseAttributes(context, attrs)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet) {
        val theArray =
            context.obtainStyledAttributes(attrs, ResourceIds4.FamilyTagRankStyleable)

        // get layout res
        val layoutResId = theArray.getResourceId(
            ResourceIds4.rankLayoutAttr, IdResources.rankDefaultLayout
        )
        // Inflation must come before the findViewById calls below, since the children exist only
        // once the layout is attached to this view.
        LayoutInflater.from(context).inflate(layoutResId, this)

        // get text size
        textSize = theArray.getFloat(ResourceIds4.rankTextSizeAttr, textSize)
        // get text color
        textColor = theArray.getColor(ResourceIds4.rankTextColorAttr, textColor)
        // get background res
        backgroundRes = theArray.getResourceId(ResourceIds4.rankBackgroundAttr, backgroundRes)
        // get icon res
        iconRes = theArray.getResourceId(ResourceIds4.rankIconAttr, iconRes)
        // get icon size
        iconWidth = theArray.getDimensionPixelSize(ResourceIds4.rankIconWidthAttr, iconWidth)
        // With no size attributes both stay WRAP_CONTENT, because getDimensionPixelSize returns
        // the given default unchanged.
        iconHeight = theArray.getDimensionPixelSize(ResourceIds4.rankIconHeightAttr, iconHeight)

        val leftView = findViewById<ImageView>(ResourceIds2.leftIconId)
        leftView.layoutParams.width = iconWidth
        leftView.layoutParams.height = iconHeight
        // Assigning the same params back triggers a layout request, which changing width and
        // height alone does not.
        leftView.layoutParams = leftView.layoutParams

        //text
        val textView = findViewById<TextView>(ResourceIds2.textId)
        // The float is applied in scaled pixels, so the default 12f gives 12 sp text.
        textView.textSize = textSize
        textView.setTextColor(textColor)

        //rootView
        setBackgroundResource(backgroundRes)

        //icon
        val iconView = findViewById<ImageView>(ResourceIds2.rankIconId)
        iconView.setImageResource(iconRes)
        // Mirroring lets the rank icon flip in right-to-left layouts.
        iconView.drawable.isAutoMirrored = true
    }

    fun setFamilyTagRankLeftIcon(bg: String) {
        ImageLoader.loadKeyedUrl(context, bg, findViewById<ImageView>(ResourceIds2.leftIconId))
    }

    fun setFamilyText(familyText: String) {
        findViewById<TextView>(ResourceIds2.textId).text = familyText
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        parseAttributes(context, attrs)
    }
}
