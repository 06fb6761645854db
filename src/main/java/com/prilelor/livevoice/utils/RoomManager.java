/*
 * Holds the state of the current voice room: its seats, session details, game type, cinema list,
 * red-bag cache and various display flags. Callers reach it through getInstance, which adopts the
 * object held by VoiceRoomState, and read or change fields through plain getters and setters.
 * clearSessionInfo and reset clear only part of this state, so what is kept between rooms depends
 * on which one is called.
 */
package com.prilelor.livevoice.utils;

import android.net.Uri;

import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagOpenInfo;
import com.prilelor.livevoice.net.message.CasualGameState;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.RmRoomCinemaFilmState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomManager {
    private static RoomManager instance;
    private List positions;
    private NtVoiceRoom room;
    /**
     * -1 until setRoomIndex assigns a value.
     */
    private int roomIndex = -1;
    private List pendingNames;
    /**
     * -1 after construction and after reset, until setPosition is called.
     */
    private int position;

    private Map uriMap;

    /**
     * Without synchronization, the result is whatever VoiceRoomState.instance holds on the first
     * call that finds instance null; if that is still null, null is returned and the next call
     * tries again.
     */
    public static RoomManager getInstance() {
        if (instance == null)
            instance = VoiceRoomState.instance;
        return instance;
    }

    public static RoomManager instance() {
        return getInstance();
    }

    public RoomManager(){
        this.pendingNames = new ArrayList();
        position = -1;
        uriMap = new HashMap();
    }

    public void addName(String name){
        pendingNames.add(name);
    }

    public NtVoiceRoomGameType getGameType() {
        return gameType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List getCinemaList() {
        return cinemaList;
    }

    public int getPosition() {
        return position;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    private List cinemaList = new ArrayList();
    private String sessionId = null;

    public String getRoomTag() {
        return roomTag;
    }

    private String roomTag = null;
    public int getRoomIndex() {
        return roomIndex;
    }
    public NtVoiceRoom getRoom() {
        return room;
    }

    public Map getRedBagCache() {
        return redBagCache;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public CasualGameState getCasualGameState() {
        return casualGameState;
    }

    public Map getUriMap() {
        return uriMap;
    }

    public List getPositions() {
        // When no seats were set, a fresh empty list is returned, so items added to it are not
        // kept.
        if(positions!=null) {
            return positions;
        }else{
            return new ArrayList();
        }
    }

    public void putUri(String id, Uri uri){
        uriMap.put(id, uri);
    }

    public void removeUri(String id){
        uriMap.remove(id);
    }

    private Boolean enabled = false;
    private String url = null;
    private NtVoiceRoomGameType gameType;

    /**
     * Returns the live list, so callers' changes affect later reads.
     */
    public List getPendingNames() {
        return pendingNames;
    }
    public List getList() {
        return list;
    }

    public void removeRedBagInfo(String key){
        redBagCache.remove(key);
    }

    public void addRedBagInfo(String key, RedBagOpenInfo redBagOpenInfo){
        try {
            // Eviction happens before the put and only when more than 10 entries exist, so the
            // cache settles at 11: adding a twelfth key removes the oldest insertion, since
            // LinkedHashMap iterates in insertion order.
            if (redBagCache.size() > 10 ){
                redBagCache.remove(redBagCache.keySet().iterator().next());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        redBagCache.put(key, redBagOpenInfo);
    }

    private List list = new ArrayList();
    public boolean active = false;
    public void setText(String text) {
        this.text = text;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    private boolean paused = false;
    public void setGameType(NtVoiceRoomGameType gameType) {
        this.gameType = gameType;
    }

    public void setOverrideFlag(boolean overrideFlag) {
        this.overrideFlag = overrideFlag;
    }
    private Boolean overrideFlag = null;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    private String text = "";
    /**
     * Insertion order here decides which red-bag entry addRedBagInfo evicts first.
     */
    private LinkedHashMap redBagCache = new LinkedHashMap();
    public void setFilmState(RmRoomCinemaFilmState filmState) {
        this.filmState = filmState;
    }

    public void setRoom(NtVoiceRoom room) {
        this.room = room;
    }

    public void setCinemaList(List cinemaList){
        // The list is cleared before copying, so passing the list returned by getCinemaList
        // empties it.
        this.cinemaList.clear();
        if(cinemaList == null || cinemaList.isEmpty())
            return;
        this.cinemaList.addAll(cinemaList);
    }

    private boolean shown = false;

    /**
     * Only url, sessionId, roomTag and filmState are cleared; room, seats, caches and flags stay.
     */
    public void clearSessionInfo(){
        this.url = null;
        this.sessionId = null;
        this.roomTag = null;
        this.filmState = null;
    }

    public void setCasualGameState(CasualGameState casualGameState) {
        this.casualGameState = casualGameState;
    }

    private RmRoomCinemaFilmState filmState = null;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private CasualGameState casualGameState;

    private Boolean available = false;
    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getAvailable() {
        return available;
    }

    public Boolean getOverrideFlag() {
        return overrideFlag;
    }

    public String getText() {
        return this.text;
    }

    public boolean needsOverlay(NtVoiceRoomGameType type) {
        // The shown flag alone is enough, so a null type still yields true once shown is set.
        if(shown || isSocialGame(type) || isCinemaGame(type))
            return true;
        return false;
    }

    public boolean isCinemaGame(NtVoiceRoomGameType type) {
        if(type == NtVoiceRoomGameType.ROOM_CINEMA)
            return true;
        return false;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isSocialGame(NtVoiceRoomGameType type) {
        if(type == NtVoiceRoomGameType.SOCIAL_GAME)
            return true;
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * roomIndex, room, seats, red-bag and uri maps, pending names, enabled, paused and text are
     * left as they were.
     */
    public void reset(){
        position = -1;
        overrideFlag = null;
        shown = false;
        casualGameState = null;
        getCinemaList().clear();
        clearSessionInfo();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
    public void setPositions(List data) {

        // Copying leaves the caller's list untouched; a null argument throws, and every element
        // must be an NtVoiceRoomPosition or the cast below throws.
        ArrayList newList = new ArrayList();;

        newList.addAll(data);

        // Move the first position with index -1 (beyond slot 1) into slot 1
        for(int i = 0; i< newList.size(); i++){
            // An index -1 entry at position 0 or 1 does not stop the scan; with indices [0, 1, 2,
            // -1] the last entry moves to give [0, -1, 1, 2].
            if(((NtVoiceRoomPosition)newList.get(i)).getIndex() == -1) {
                if(i > 1){
                    NtVoiceRoomPosition nvrp = (NtVoiceRoomPosition)newList.get(i);
                    newList.remove(i);
                    newList.add(1, nvrp);
                    break;
                }
            }
        }

        positions = newList;
    }
    /** A game room shows its game seats (isShown); a normal voice room does not. */
    public void setRoomType(boolean gameRoom) {
        // Only the shown flag changes; gameType is left as it was.
        setShown(gameRoom);
    }

    /** The seats of the room, as getPositions. */
    @SuppressWarnings("unchecked")
    public List<NtVoiceRoomPosition> getMicList() {
        // Returns the same object as getPositions, including the fresh empty list when no seats
        // are set.
        return (List<NtVoiceRoomPosition>) getPositions();
    }

    private Boolean canShowMessage = true;
    private boolean canOpenLive = true;

    public Boolean getCanShowMessage() {
        return canShowMessage;
    }

    /**
     * Despite the name, this sets the flag read by getCanShowMessage.
     */
    public void setCanOpenMessage(boolean canOpenMessage) {
        this.canShowMessage = canOpenMessage;
    }

    public void setCanOpenLive(boolean canOpenLive) {
        this.canOpenLive = canOpenLive;
    }
}
