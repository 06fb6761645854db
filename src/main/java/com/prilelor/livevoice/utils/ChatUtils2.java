package com.prilelor.livevoice.utils;

import android.content.Context;

/**
 * The room commands of RoomCommandHelper (chat, game bets, entering rooms) under the name some
 * callers import.
 */
public abstract class ChatUtils2 extends RoomCommandHelper {

    /** Enters the room from a list item, without opening the live square on leaving. */
    public static void loadRoomWithContext(Context context, String roomId, String from) {
        enterRoomNoOpen(context, roomId, from);
    }
}
