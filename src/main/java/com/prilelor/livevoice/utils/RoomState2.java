/*
 * Lazily created, process-wide singleton holding the local user's state in the current voice room:
 * ids, token, passwords, role and mic flags, seat positions and a list of recent ids, mostly
 * behind plain getters and setters. Several accessors share one field: isOwner and isHost both
 * read micEnabled; getCurrentUid and getUid read roomUid; the current-user and room-user accessors
 * share roomUser; getToken and getPreferences both go through loadUserToken. setRoomInfo(null)
 * also clears LiveSquareFragment's static URLs and the recent list, and setCinemaAdmin posts a
 * RoomMessage. Seat lookups read VoiceRoomState's seat list. Apart from the volatile instance
 * reference, no field is synchronized or volatile.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.net.message.NtSpecialAttentionV2Invite;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import events.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.model.RoomMessage;

public class RoomState2 {
    private NtSpecialAttentionV2Invite invite;
    private boolean seatMuted;
    /**
     * Ordered oldest first; addRecent keeps each id at most once by moving it to the end, and
     * setRoomInfo(null) empties it. Nothing here caps its size.
     */
    private List<String> recent = new ArrayList<>();
    private boolean loading;
    private String roomUid = "";
    private String userName = "";
    private boolean onMic;
    private boolean muted;
    /**
     * Read by both isOwner and isHost, as well as getMicEnabled.
     */
    private boolean micEnabled = false;
    private NtVoiceRoomPosition position;
    private boolean cinemaAdmin;
    public boolean autoPlay = false;
    public int viewMode;
    /** Entering rooms is blocked for this user. */
    public boolean instanceFlagBlocked;
    private boolean banChat;
    private boolean admin;
    private boolean superAdmin;
    private boolean guest;
    private NtVoiceRoomUser roomUser;
    private boolean sharing;
    private String sessionId = "";
    private boolean speaking;
    private boolean handsFree = false;
    private String gamePassword = "";
    /**
     * Filled lazily from GeneralPreference by loadUserToken when empty.
     */
    private String userToken = "";
    private long timer;
    private boolean scrolling = false;
    private String roomId;
    private RoomInfo roomInfo;
    private boolean quiet;
    private boolean hidden;
    private String roomPassword = "";
    private NtVoiceRoomPosition seatPosition;
    private boolean paused;
    private boolean active;
    private NtUser roomOwner;
    private boolean ready;

    private List<String> pinnedUsers = new ArrayList<>();

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * affect this state; passing null makes addAll throw.
     */
    public void setPinnedUsers(List<String> pinnedUserList) {
        this.pinnedUsers.clear();
        this.pinnedUsers.addAll(pinnedUserList);
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids locking once the object
     * exists, and the second check inside the lock stops two threads from both creating one. The
     * volatile instance field is what makes the published object fully visible. After
     * clearInstance, the next call builds a fresh object with default values.
     */
    public static RoomState2 getInstance() {
        if (instance == null) {
            synchronized (RoomState2.class) {
                if (instance == null) {
                    instance = new RoomState2();
                }
            }
        }
        return instance;
    }

    public static volatile RoomState2 instance;

    public static RoomState2 instance() {
        return getInstance();
    }

    public boolean getReady() {
        return ready;
    }

    public boolean getHandsFree() {
        return handsFree;
    }

    /**
     * Removing before adding moves an existing id to the end. Example: [a, b, c] with addRecent(a)
     * becomes [b, c, a].
     */
    public void addRecent(String id) {
        recent.remove(id);
        recent.add(id);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCinemaAdmin(boolean cinemaAdmin) {
        this.cinemaAdmin = cinemaAdmin;
        // The event is posted after the field is assigned, so listeners that read getCinemaAdmin
        // see the new value.
        EventBus.getInstance().post(RoomMessage.forType(142L));
    }

    public boolean getCinemaAdmin() {
        return cinemaAdmin;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // Leaving a room (null) also resets the square's list and share URLs and empties the
        // recent list; a non-null room is only stored.
        if (roomInfo == null) {
            LiveSquareFragment.roomListUrl = null;
            LiveSquareFragment.shareUrl = null;
            this.recent.clear();
        }
    }

    public String getGamePassword() {
        return gamePassword;
    }

    public void setGamePassword(String gamePassword) {
        this.gamePassword = gamePassword;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public boolean getSharing() {
        return sharing;
    }


    public NtUser getRoomOwner() {
        return roomOwner;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change this state.
     */
    public List<String> getRecent() {
        return recent;
    }

    public void setHandsFree(boolean handsFree) {
        this.handsFree = handsFree;
    }

    public boolean getMuted() {
        return muted;
    }

    public void removeRecent(String id) {
        recent.remove(id);
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public boolean getQuiet() {
        return quiet;
    }

    public void setSeatMuted(boolean seatMuted) {
        this.seatMuted = seatMuted;
    }

    public boolean getSeatMuted() {
        return seatMuted;
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }

    public boolean getOnMic() {
        return onMic;
    }

    public boolean getMicEnabled() {
        return micEnabled;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    public NtVoiceRoomPosition getPosition() {
        return position;
    }

    public void setPosition(NtVoiceRoomPosition position) {
        this.position = position;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public boolean getScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getHidden() {
        return hidden;
    }

    public String getUserToken() {
        return userToken;
    }

    public NtVoiceRoomPosition getSeatPosition() {
        return seatPosition;
    }

    public void setSeatPosition(NtVoiceRoomPosition seatPosition) {
        this.seatPosition = seatPosition;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * The context argument is not used. The token is read from GeneralPreference only while the
     * cached value is null or empty, and it is then cached. If the preference is empty too, every
     * call reads it again.
     */
    public String loadUserToken(Context context) {
        if (TextUtils.isEmpty(userToken)) {
            userToken = GeneralPreference.getToken();
        }
        return userToken;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUser(NtVoiceRoomUser roomUser) {
        this.roomUser = roomUser;
    }

    public NtVoiceRoomUser getRoomUser() {
        return roomUser;
    }

    public NtSpecialAttentionV2Invite getInvite() {
        return invite;
    }

    public void setInvite(NtSpecialAttentionV2Invite invite) {
        this.invite = invite;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoomOwner(NtUser roomOwner) {
        this.roomOwner = roomOwner;
    }

    /** The uid of the user in the room (the UID the room was entered with). */
    public String getCurrentUid() {
        return roomUid;
    }

    public String getUid() {
        return roomUid;
    }

    /** The local user's entry in the room, from the join response. */
    public NtVoiceRoomUser getCurrentUser() {
        return roomUser;
    }

    public void setCurrentUser(NtVoiceRoomUser roomUser) {
        this.roomUser = roomUser;
    }

    public NtVoiceRoom getMainRoom() {
        return VoiceRoomState.getInstance().getMainRoom();
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCinemaAdmin() {
        return cinemaAdmin;
    }

    /** The local user holds a seat (set when the mic is picked up, cleared when put down). */
    public boolean isOnMic() {
        return onMic;
    }

    /** An admin has muted the local user. */
    public boolean isMicDisabled() {
        return muted;
    }

    /** The local user's seat is muted. */
    public boolean isMicLocked() {
        return seatMuted;
    }

    /**
     * Same field as isHost and getMicEnabled.
     */
    public boolean isOwner() {
        return micEnabled;
    }

    public boolean isHost() {
        return micEnabled;
    }

    /** The index of the seat the local user holds, or -1. */
    public int getMicPosition() {
        // Compares each seat's broadcaster uid with roomUid and returns the first match. Example:
        // seats at index 0 (uid "u1") and index 3 (uid "u7") with roomUid "u7" return 3. The
        // chained getters expect every seat to carry a broadcaster with a user and uid.
        for (NtVoiceRoomPosition seat : VoiceRoomState.getInstance().getSeatPositionList()) {
            if (seat.getBroadcaster().getUser().getUid().equals(getCurrentUid())) {
                return seat.getIndex();
            }
        }
        return -1;
    }

    public boolean isChatBanned() {
        return banChat;
    }

    public void setBanChat(boolean banChat) {
        this.banChat = banChat;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /** Null when the room is left (see setRoomInfo). */
    public void setLastRoom(RoomInfo roomInfo) {
        setRoomInfo(roomInfo);
    }

    /**
     * Alias of loadUserToken; the context is passed through and ignored there.
     */
    public String getToken(Context context) {
        return loadUserToken(context);
    }

    /**
     * Also returns the user token through loadUserToken, despite the method name.
     */
    public String getPreferences(Context context) {
        return loadUserToken(context);
    }

    public void clearInstance() {
        // Not synchronized. Code that already holds the old object keeps using it, and the next
        // getInstance call creates a new one with default values.
        instance = null;
    }

}
