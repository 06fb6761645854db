package com.prilelor.livevoice.model.liveroom.roominfo

/** A room shows its level badge when it has a level medal. */
fun isShowLevelBadge(room: RoomInfo?): Boolean = !room?.roomLevelMedal.isNullOrEmpty()

/** The room's level medal picture, or null. */
fun getMedalUrl(room: RoomInfo?): String? = room?.roomLevelMedal

/** The same for the room the user is in (the join response's room). */
fun isShowLevelBadge(room: com.prilelor.livevoice.net.message.NtVoiceRoom?): Boolean = !room?.roomLevelMedal.isNullOrEmpty()

fun getMedalUrl(room: com.prilelor.livevoice.net.message.NtVoiceRoom?): String? = room?.roomLevelMedal

/** Where tapping the room's level badge leads (its level description page). */
fun getLevelDescription(room: com.prilelor.livevoice.net.message.NtVoiceRoom?): String? = room?.levelDescription
