/*
 * Picks and attaches one child view to play an animation file, chosen by the file's extension:
 * SVGAImageView for .svga, AnimView for .mp4, PAGView for .pag, and a center-cropped ImageView
 * otherwise. The constructors read filePath and repeatCount from XML and build the child only when
 * a path is given. Later calls to initAnim rebuild the child.
 */
package com.prilelor.uikit.view.anim

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.prilelor.uikit.R
import com.prilelor.uikit.animplayer.AnimView
import com.prilelor.uikit.svgaplayer.SVGAImageView
import org.libpag.PAGView

/**
 * 支持多种动画资源的View
 */
class SPAView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    var pagView: PAGView? = null

    var svgaImageView: SVGAImageView? = null

    var vapView: AnimView? = null

    var imageView: ImageView? = null

    var animType: String? = null

    var filePath: String? = null

    /**
     * -1 is the default both here and when the XML attribute is absent; it is copied into the SVGA
     * and VAP players only when they are created, so a later change applies from the next
     * initAnim.
     */
    var loopCount: Int = -1

    private fun addAnimView() {
        // Clears the previous child, so at most one player view is attached at a time.
        removeAllViews()
        when (animType) {
            "svga" -> {
                addSvgaImageView()
            }

            "mp4" -> {
                addVAPView()
            }

            "pag" -> {
                addPAGView()
            }

            else -> {
                addImageView()
            }
        }
    }

    private fun addImageView() {
        imageView = ImageView(context).also {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
        }
        addView(imageView, getParams())
    }

    private fun addPAGView() {
        pagView = PAGView(context)
        addView(pagView, getParams())
    }

    private fun addSvgaImageView() {
        svgaImageView = SVGAImageView(context).also {
            it.loops = loopCount
        }
        addView(svgaImageView, getParams())
    }

    private fun addVAPView() {
        vapView = AnimView(context).also {
            it.setLoop(loopCount)
        }
        addView(vapView, getParams())
    }

    /**
     * Every child fills the parent and is centered, so switching type keeps the same bounds.
     */
    private fun getParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.addRule(CENTER_IN_PARENT)
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.SPAView)
            filePath = typeArray.getString(R.styleable.SPAView_filePath)
            loopCount = typeArray.getInt(R.styleable.SPAView_repeatCount, -1)
            typeArray.recycle()
            // Without a path no child is created, so the view fields stay null until initAnim is
            // called.
            if (filePath != null) initAnim()
        }
    }

    fun initAnim(path: String?) {
        filePath = path
        initAnim()
    }

    /**
     * Extension matching is case-sensitive: "a.SVGA" gives a null type and falls back to the
     * ImageView, as does a null path.
     */
    fun initAnim() {
        animType = filePath?.let {
            return@let if (it.endsWith(".svga")) {
                "svga"
            } else if (it.endsWith(".mp4")) {
                "mp4"
            } else if (it.endsWith(".pag")) {
                "pag"
            } else {
                null
            }
        }
        addAnimView()
    }
}
