package com.prilelor.livevoice.model.liveroom.roominfo

/** A room shows its level badge when it has a level medal. */
fun isShowLevelBadge(room: RoomInfo?): Boolean = !room?.roomLevelMedal.isNullOrEmpty()

/** The room's level medal picture, or null. */
fun getMedalUrl(room: RoomInfo?): String? = room?.roomLevelMedal
