/*
 * Shows a family tag made of a title, an icon and a background image, sized and styled from XML
 * attributes when the view is built. Construction inflates the header layout and sizes it from the
 * item height and text size attributes. After that, setFamilyTag or setFamilyTagInfo fills it in.
 * The icon goes straight to arrowImage through ImageLoader. The background URL is downloaded to a
 * file, decoded on an IO thread and set as iconImage's background on the main thread, while the
 * title scrolls as a marquee in a color parsed from a hex string.
 */
package com.prilelor.livevoice.ui.view.common

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.resources2.ResourceIds4
import app.ui.binding2.ItemHeaderBinding2
import com.prilelor.livevoice.model.family.FamilyTag
import com.prilelor.livevoice.utils.ImageLoader
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

class FamilyTagItemView : RelativeLayout {

    private lateinit var binding: ItemHeaderBinding2


    /**
     * parse attributes from xml
     */
    private fun initView(context: Context, attrs: AttributeSet) {
        // Attaching to this view makes the header layout a child before its layout params are
        // changed below.
        binding = ItemHeaderBinding2.inflate(LayoutInflater.from(context), this, true)
        //parse
        val theArray =
            context.obtainStyledAttributes(attrs, ResourceIds4.FamilyTagItemStyleable)


        //text size
        val textSize = theArray.getFloat(ResourceIds4.itemTextSizeAttr, 14f)

        //item height
        val mHeight =
            theArray.getDimensionPixelSize(ResourceIds4.itemHeightAttr, 29)
        theArray.recycle()

        // The height attribute falls back to 29 raw pixels, not dp, so with no attribute the root
        // is 29 px tall.
        val rootLayoutParam = binding.root.layoutParams
        rootLayoutParam.height = mHeight

        // img layoutParams
        val imgParam = binding.arrowImage.layoutParams
        // The arrow image's width follows the item height, so with the 29 px default it is 29 px
        // wide, matching the row.
        imgParam.width = mHeight

        // title text view
        binding.titleText.textSize = textSize
        binding.titleText.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.titleText.isSingleLine = true
        binding.titleText.isFocusable = true
        binding.titleText.isFocusableInTouchMode = true
        // A marquee only scrolls while its single-line text view is selected, so selection is set
        // here rather than waiting for focus.
        binding.titleText.isSelected = true

        // Layout params were changed in place, so a new layout pass is requested to apply them.
        binding.root.requestLayout()
    }

    private fun setTagNameWithColor(tagName: String, tagNameColor: String) {
        binding.titleText.text = tagName
        // A color without a leading hash gets one, so "ff8800" becomes "#ff8800". An unparsable
        // value throws, is caught and printed, and leaves the title text set but its color
        // unchanged.
        try {
            val colorHex = if (tagNameColor.startsWith("#")) {
                tagNameColor
            } else {
                "#$tagNameColor"
            }
            binding.titleText.setTextColor(Color.parseColor(colorHex))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setFamilyTagInfo(icon: String, bg: String, tagName: String, tagNameColor: String) {
        // Icon and background load asynchronously, so only the title is in place when this
        // returns.
        setFamilyTagIcon(icon)
        setFamilyTagBg(bg)
        setTagNameWithColor(tagName, tagNameColor)
    }

    fun setFamilyTag(familyTag: FamilyTag) {
        setFamilyTagInfo(
            familyTag.familyIconUrl,
            familyTag.familyBgUrl,
            familyTag.text,
            familyTag.familyTextColor
        )
    }

    fun setFamilyTagBg(bg: String) {
        // The URL is fetched as a File rather than a drawable so that it can be decoded below.
        ImageLoader.loadUrl(context, bg, object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // loadUrl delivers the downloaded file.
                val file = resource
                // decode the downloaded file off the main thread, then apply it as background
                Observable.defer {
                    // Opening and decoding run inside defer, so they happen on the IO scheduler at
                    // subscription and not on the thread that delivered the file.
                    val inputStream = FileInputStream(file)
                    val drawable =
                        ImageLoader.bitmapToDrawable(BitmapFactory.decodeStream(inputStream), context)
                    inputStream.close()
                    // Errors thrown while decoding go to the empty error callback below, so the
                    // background is simply left as it was.
                    Observable.just(drawable)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ d ->
                        d?.apply {
                            // Auto-mirroring flips the background in right-to-left layouts, and it
                            // is set on the main thread before being assigned to iconImage.
                            isAutoMirrored = true
                            binding.iconImage.background = this
                        }
                    }, {})
            }
        })

    }

    fun setFamilyTagIcon(icon: String) {
        ImageLoader.loadKeyedUrl(context, icon, binding.arrowImage)
    }


    /***
     * family title
     */
    fun setFamilyTagName(str: String) {
        binding.titleText.text = str
    }


    /**
     * Both constructors need an AttributeSet, so the view is built from XML or with explicit
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }
}
