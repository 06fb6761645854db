package com.prilelor.livevoice.model.personalroom;

/**
 * A room of a user's personal room page: the same room as the room lists show, under the name
 * the personal room classes use.
 */
public class RoomInfo extends com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo {
}
