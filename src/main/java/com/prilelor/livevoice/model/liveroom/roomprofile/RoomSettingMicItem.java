package com.prilelor.livevoice.model.liveroom.roomprofile;

/** One room (mic) mode of the settings list, and the level that unlocks it. */
public class RoomSettingMicItem {
    public int roomMode;
    public int unlockLevel;
    public Boolean locked;
}
