package com.prilelor.livevoice.utils;

import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;

/**
 * Room permission levels of the current user: level 1 is the room owner, level 2 adds super
 * admins, level 3 adds admins. canAccess(level) is true when the user's role reaches the level.
 */
public final class LevelPermissions {
    public static final LevelPermissions INSTANCE = new LevelPermissions();

    public static final int level1 = 1;
    public static final int level2 = 2;
    public static final int level3 = 3;
    private static final int NONE = 4;

    private LevelPermissions() {
    }

    public static int level1() {
        return level1;
    }

    public static int level2() {
        return level2;
    }

    public static int level3() {
        return level3;
    }

    public static int getLevel1() {
        return level1;
    }

    public static int getLevel2() {
        return level2;
    }

    public static int getLevel3() {
        return level3;
    }

    /** The current user's level in the current room: 1 owner, 2 super admin, 3 admin, 4 none. */
    public static int currentLevel() {
        NtVoiceRoom room = VoiceRoomState.getInstance().getRoom();
        String uid = GeneralPreference.getUserId();
        if (room != null && room.getOwner() != null && uid != null && uid.equals(room.getOwner().getUid())) {
            return level1;
        }
        NtVoiceRoomUser roomUser = RoomState2.getInstance().getRoomUser();
        if (roomUser == null) return NONE;
        if (roomUser.getIsSuperAdmin()) return level2;
        if (roomUser.getIsAdmin()) return level3;
        return NONE;
    }

    public static boolean canAccess(int level) {
        return currentLevel() <= level;
    }
}
