package com.prilelor.livevoice.model.bean;

/**
 * A game room in the game list: the room, the game it plays and how many are in it. report is set
 * once its exposure has been reported.
 */
public class ItemGame {
    public String roomId;
    public String name;
    public String posterUrl;
    public int onlineUserCount;
    public String gameId;
    public String gameName;
    public String gameIconUrl;
    public String sessionId;
    public int listType;
    public boolean report;
}
