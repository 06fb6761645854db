/*
 * Groups a RoomInfo list, god and more flags, one RoomInfo and two titles.
 */
package com.prilelor.livevoice.model.personalroom

data class PersonalRoom(
    val god: Boolean,
    val list: List<RoomInfo>,
    val more: Boolean,
    val my: RoomInfo,
    val roomListTitle: String,
    val roomTitle: String
)
