package com.prilelor.livevoice.utils;

/** The live room session of the signed-in user. */
public abstract class LiveSessionUtils {

    /** Forgets the room the previous sign-in was in (a new sign-in starts with none). */
    public static void reset() {
        VoiceRoomState.getInstance().reset();
        VoiceRoomState.getInstance().setRoom(null);
        VoiceRoomState.getInstance().setPositions(new java.util.ArrayList());
    }
}
