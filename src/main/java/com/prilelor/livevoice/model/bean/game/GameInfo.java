package com.prilelor.livevoice.model.bean.game;

import java.util.List;

/** One game of the game tab: name, logo (picture or SVGA), background and its rows of buttons. */
public class GameInfo {
    private String name;
    public String logo;
    public String background;
    public List<List<GameInfoButton>> buttonLists;

    public String getName() {
        return name;
    }
}
