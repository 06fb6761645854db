/*
 * When the SVGA animation finishes loading, makes the image view visible, fills the animation's
 * dynamic slots from the lucky-box data and plays it. With no gift id, the "light" and "gifter"
 * slots take bundled images. Otherwise "gifter" gets a 200x200 round image from giftUrl. The name
 * and description always go into the "name" and "word" text slots.
 */
package com.prilelor.livevoice.ui.activity

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View

import com.prilelor.livevoice.net.message.NtLuckyBox
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

import app.resources2.ResourceIds

class LuckyGiftLoadListener(
    private val svgaImageView: SVGAImageView,
    private val box: NtLuckyBox,
    private val activity: LiveVoiceRoomActivity
) : SvgaLoader.LoadListener {

    override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
        svgaImageView.visibility = View.VISIBLE
        if (TextUtils.isEmpty(box.giftId)) {
            val light = BitmapFactory.decodeResource(activity.resources, ResourceIds.LIGHT_RES)
            svgaDynamicEntity.setDynamicImage(light, "light")
            val gifter = BitmapFactory.decodeResource(activity.resources, ResourceIds.LIGHT_PROFILE)
            svgaDynamicEntity.setDynamicImage(gifter, "gifter")
        } else {
            activity.setDynamicRoundImageEntity(
                svgaDynamicEntity,
                activity.getImageProperty(
                    box.giftUrl,
                    "gifter", 200, 200
                ), 0
            )
        }
        // The arrays are index-aligned: giftName gets size 12 and the first color in slot "name",
        // and desc gets size 10 and the second color in slot "word".
        activity.setDynamicTextEntity(
            svgaDynamicEntity,
            activity.getTextProperty(
                arrayOf(box.giftName, box.desc),
                intArrayOf(12, 10),
                intArrayOf(-0x4ac4, -0x1),
                arrayOf("name", "word")
            ), 0
        )
        svgaImageView.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
        svgaImageView.startAnimation()
    }

    /**
     * A failed load leaves the view's visibility and content unchanged.
     */
    override fun loadFailed() {}
}
