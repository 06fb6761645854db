/*
 * Data for the family level-up dialog, exposing its privilege list through PrivilegeProvider and
 * always reporting itself cancelable.
 */
package com.prilelor.livevoice.model.family

import com.prilelor.livevoice.model.bean.ItemLinkRange
import com.prilelor.livevoice.ui.base.dialog.PrivilegeProvider
import live.notice.Cancelable

//家族升级的数据
class FamilyLevelUpDialogData: Cancelable, PrivilegeProvider {
    var title: String = ""
    var content: String = ""
    var subContent: String = ""
    var linkRanges: List<ItemLinkRange>? = null
    var subLinkRanges: List<ItemLinkRange>? = null
    var avatar: String = ""
    var familyTag: FamilyTag? = null
    var familyAvarSkin: String = ""
    /**
     * Default animation file; the notice converter in this package does not overwrite it.
     */
    var ribbonsFileName: String = "room_level_up_ribbons.svga"
    var privilegeItems: List<FamilyPrivilegeItem>? = null

    override fun getPrivilegeItemList(): List<FamilyPrivilegeItem> {
        // A null list comes back as a new empty ArrayList, so callers never get null.
        return privilegeItems ?: ArrayList()
    }

    fun isShowCheck(): Boolean {
        return !privilegeItems.isNullOrEmpty()
    }

    override fun isCancelable(): Boolean {
        return true
    }
}
