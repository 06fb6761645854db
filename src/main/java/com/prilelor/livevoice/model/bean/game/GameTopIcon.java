package com.prilelor.livevoice.model.bean.game;

/** An icon at the top of the game tab (picture or SVGA) and the target a tap opens. */
public class GameTopIcon {
    public String icon;
    public String actions;
}
