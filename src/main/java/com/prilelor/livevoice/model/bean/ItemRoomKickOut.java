package com.prilelor.livevoice.model.bean;

/**
 * A kick-out from a room: who was removed, by which admin, and when.
 */
public class ItemRoomKickOut {
    public String adminUid;
    public String adminName;
    public String adminFunId;
    public String userUid;
    public String userName;
    public String userFunId;
    public long time;
}
