/*
 * Extension helpers that read a mic item's unlock level and report it unlocked only when the item
 * is non-null and its locked flag is false.
 */
package com.prilelor.livevoice.utils

import com.prilelor.livevoice.model.liveroom.roomprofile.RoomSettingMicItem

fun RoomSettingMicItem.unlockLevelOf(): Int {
    return unlockLevel
}

fun RoomSettingMicItem?.isUnlocked(): Boolean {
    return this?.locked == false
}
