/*
 * Holds what a room level-up notice shows, and builds it from an ItemLiveNotice. The notice title
 * becomes roomLevel. Privileges become RoomLevelPrivilege items, which the class hands out as its
 * privilege list.
 */
package com.prilelor.livevoice.model.ui.room

import com.google.android.gms.common.util.CollectionUtils
import com.prilelor.livevoice.model.bean.ItemLiveNotice
import com.prilelor.livevoice.model.bean.ItemPrivileges
import com.prilelor.livevoice.ui.base.dialog.PrivilegeProvider
import live.notice.Cancelable

/**
 * 房间升级的提醒
 */
class RoomLeveUpInfo : Cancelable, PrivilegeProvider {
    var showCheck : Boolean = false

    var roomIcon : String = ""
    var roomName : String = ""

    /**
     * 房间等级
     */
    var roomLevel : String = ""

    var medalUrl = ""

    val privilegeList = ArrayList<RoomLevelPrivilege>()

    /**
     * Not set by convertToRoomLeveUpInfo, so it keeps its empty default unless a caller assigns
     * it.
     */
    var goCheckAction : String? = ""

    var defaultAction : String? = ""

    var checkButtonText : String = ""

    /**
     * Returned by isCancelable(); it stays true unless a caller changes it.
     */
    var isCancelable_ : Boolean = true

    /**
     * Returns the live list, so any change a caller makes to it changes this object's privileges.
     */
    override fun getPrivilegeItemList(): MutableList<RoomLevelPrivilege> = privilegeList

    val ribbonsFileName : String = "room_level_up_ribbons.svga"

    override fun isCancelable(): Boolean = isCancelable_

    fun isShowCheck(): Boolean = showCheck
}


fun ItemLiveNotice.convertToRoomLeveUpInfo() : RoomLeveUpInfo {
    val result = RoomLeveUpInfo()
    result.roomName = data.roomName
    result.roomIcon = data.roomPosterUrl ?: ""
    result.roomLevel = title
    result.medalUrl = data.medal
    // The check option is shown only when the notice has at least one button.
    result.showCheck = !CollectionUtils.isEmpty(buttons)
    if(!CollectionUtils.isEmpty(data.privileges)) result.privilegeList.addAll(data.privileges.map { it.convertToRoomLevelPrivilege() })
    return result
}

fun ItemPrivileges.convertToRoomLevelPrivilege() : RoomLevelPrivilege {
    // A null name or icon becomes an empty string.
    return RoomLevelPrivilege(name ?: "" , icon ?: "")
}
