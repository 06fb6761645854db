/*
 * Maps a room-banner network message onto a new ItemActive by copying eleven same-named fields one
 * to one, with no conversion.
 */
package com.prilelor.livevoice.model.liveroom.common.active

import com.prilelor.livevoice.net.message.NtRoomBanner

fun NtRoomBanner.convertToItemActive(): ItemActive {
    val itemActive = ItemActive().apply {
        // Inside apply, plain this is the new ItemActive, so the labelled receiver is needed to
        // read the banner; a bare id would copy the field onto itself.
        id = this@convertToItemActive.id
        action = this@convertToItemActive.action
        defaultAction = this@convertToItemActive.defaultAction
        imgUrl = this@convertToItemActive.imgUrl
        imgDesc = this@convertToItemActive.imgDesc
        imgValue = this@convertToItemActive.imgValue
        usage = this@convertToItemActive.usage
        type = this@convertToItemActive.type
        roomBannerType = this@convertToItemActive.roomBannerType
        avatar = this@convertToItemActive.avatar
        name = this@convertToItemActive.name
    }
    return itemActive

}
