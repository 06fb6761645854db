/*
 * A setter-only holder: callers fill each field in turn, and nothing here reads the values back.
 */
package com.prilelor.livevoice.model.webJs;

/** The base config a game page asks for: app, user, room, login code, mode, language and display config. */
public class GameConfigData {
    private String appChannel;
    private String appId;
    private String userId;
    private String code;
    private String roomId;
    /**
     * gameMode is a primitive int, so a mode never set reads as 0, while every String field left
     * unset stays null.
     */
    private int gameMode;
    private String language;
    private String gsp;
    /**
     * Holds the nested currency icon and scene mode; it stays null until setGameConfig is called.
     */
    private GameConfig gameConfig;

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGsp(String gsp) {
        this.gsp = gsp;
    }

    public void setGameConfig(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }
}
