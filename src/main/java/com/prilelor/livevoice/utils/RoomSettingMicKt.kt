package com.prilelor.livevoice.utils

import com.prilelor.livevoice.model.liveroom.roomprofile.RoomSettingMicItem

fun unlockLevelOf(mode: RoomSettingMicItem): Int {
    return mode.unlockLevel
}

/**
 * A null item or a null locked value gives false; only an explicit false gives true.
 */
fun isUnlocked(item: RoomSettingMicItem?): Boolean {
    return item?.locked == false
}
