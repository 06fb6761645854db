package com.prilelor.livevoice.utils;

import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the voice room the user is in (RoomManager's, which is this one object), with the
 * room's settings from the join response.
 */
public class VoiceRoomState extends RoomManager {
    public static final VoiceRoomState instance = new VoiceRoomState();

    /** Diamond-seller tags are hidden in this room's chat. */
    public boolean hideSellerTag = false;
    /** The room is under review. */
    public boolean auditing = false;
    /** The game entrances shown in the room's toolbar. */
    public List<Entrance> gameIcons = new ArrayList<>();

    private Boolean displayImageChat;
    private Boolean openCalculator;

    public static VoiceRoomState getInstance() {
        return instance;
    }

    /** The room joined; a game room shown inside it does not replace it. */
    public NtVoiceRoom getMainRoom() {
        return getRoom();
    }

    public NtVoiceRoom getRoomInfo() {
        return getRoom();
    }

    @SuppressWarnings("unchecked")
    public List<NtVoiceRoomPosition> getSeatPositionList() {
        return (List<NtVoiceRoomPosition>) getPositions();
    }

    /** The local user (RoomState2's user is the room's owner). */
    public NtUser getCurrentUser() {
        NtVoiceRoomUser me = RoomState2.getInstance().getRoomUser();
        return me != null ? me.getUser() : null;
    }

    /** The room's mode is RoomManager's room index, which the seat adapter and binder read. */
    public int getRoomMode() {
        return getRoomIndex();
    }

    public void setRoomMode(int roomMode) {
        setRoomIndex(roomMode);
    }

    public Boolean getDisplayImageChat() {
        return displayImageChat;
    }

    public void setDisplayImageChat(Boolean displayImageChat) {
        this.displayImageChat = displayImageChat;
    }

    public Boolean getOpenCalculator() {
        return openCalculator;
    }

    public void setOpenCalculator(Boolean openCalculator) {
        this.openCalculator = openCalculator;
    }
}
