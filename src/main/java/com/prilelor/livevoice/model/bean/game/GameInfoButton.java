package com.prilelor.livevoice.model.bean.game;

/** A button on a game's page: its icon (picture or SVGA), actionType 1 opens matching for gameId, 2 opens ext as a target. */
public class GameInfoButton {
    public String icon;
    public int actionType;
    public String gameId;
    public String ext;
}
