/*
 * Exposes a privilege's name and icon as an ItemInfo's description and icon.
 */
package com.prilelor.livevoice.model.ui.room

import model.ItemInfo

class RoomLevelPrivilege(var name: String = "",
                         var icon_ : String = ""
) : ItemInfo {
    override fun getDescription(): String = name

    override fun getIcon(): String = icon_
}
