package com.prilelor.livevoice.model.webJs;

/** The game's display config inside GameConfigData: the currency icon and scene mode. */
public class GameConfig {
    private String currencyIcon;
    private int sceneMode;

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }
}
