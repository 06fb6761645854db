/*
 * Glide bitmap target for SVGA dynamic images: when a bitmap arrives, it stores the bitmap in the
 * dynamic entity under the property's urlKey. It then hands the entity back to the room along with
 * the position after this one in the property list.
 */
package com.prilelor.livevoice.ui.base

import android.graphics.Bitmap
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 动态图片回调（用于SVGA动态图片加载）
 */
class DynamicImageCallback internal constructor(
    private val entity: SVGADynamicEntity,
    private val property: NtSvgaProperty,
    private val room: BaseLiveVoiceRoom,
    private val list: List<NtSvgaProperty>,
    private val index: Int
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val key = property.urlKey
        entity.setDynamicImage(resource, key)
        // index + 1 moves the room's walk through list on by one, so a callback made for index 0
        // makes the room continue at 1.
        room.setDynamicImageEntity(entity, list, index + 1)
    }
}
