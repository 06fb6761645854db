/*
 * Builds family level-up dialog data from a live notice, taking the title from the notice and
 * everything else from its data payload, and turns each privilege entry into a
 * FamilyPrivilegeItem.
 */
@file:JvmName("FamilyLevelUpDialogDataKt")

package com.prilelor.livevoice.model.family

import com.prilelor.livevoice.model.bean.ItemLiveNotice
import com.prilelor.livevoice.model.bean.ItemPrivileges

fun ItemLiveNotice.convertToFamilyLevelUpDialogData(): FamilyLevelUpDialogData {
    val liveNotice = FamilyLevelUpDialogData()
    liveNotice.title = this.title
    liveNotice.content = this.data.content
    liveNotice.linkRanges = this.data.linkRanges
    liveNotice.subLinkRanges = this.data.subLinkRanges
    liveNotice.avatar = this.data.iconUrl
    liveNotice.familyAvarSkin = this.data.familyHeaderSkin
    liveNotice.familyTag = this.data.familyTag
    // A null privileges list stays null, which makes isShowCheck return false.
    liveNotice.privilegeItems = this.data.privileges?.map {
        item -> item.convertToFamilyPrivilegeItem()
    }
    return liveNotice
}

fun ItemPrivileges.convertToFamilyPrivilegeItem(): FamilyPrivilegeItem {
    // A missing icon or name becomes an empty string.
    return FamilyPrivilegeItem(this.icon ?: "", this.name ?: "", this.familyTag)
}
