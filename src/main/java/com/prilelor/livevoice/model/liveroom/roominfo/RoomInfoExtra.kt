package com.prilelor.livevoice.model.liveroom.roominfo

import com.prilelor.livevoice.net.message.NtVoiceRoom

/** A listed room shows its level badge when it has a level medal. */
fun isShowLevelBadge(room: RoomInfo?): Boolean = !room?.roomLevelMedal.isNullOrEmpty()

/** The listed room's level medal picture, or null. */
fun getMedalUrl(room: RoomInfo?): String? = room?.roomLevelMedal

/** The current room shows its level badge when room levels are open for it and it has a medal. */
fun isShowLevelBadge(room: NtVoiceRoom?): Boolean = room != null && room.openRoomLevel && room.roomLevelMedal.isNotEmpty()

fun getMedalUrl(room: NtVoiceRoom?): String? = room?.roomLevelMedal

/** Where a tap on the room's medal leads: the page describing room levels. */
fun getLevelDescription(room: NtVoiceRoom?): String? = room?.levelDescription
