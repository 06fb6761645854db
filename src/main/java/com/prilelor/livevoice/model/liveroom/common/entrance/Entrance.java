package com.prilelor.livevoice.model.liveroom.common.entrance;

import com.prilelor.livevoice.model.common.SvgaProperty;
import java.util.List;

/**
 * One game or activity entrance of a room: its name and game kind (type; group 1 to 4 places it in the
 * game panel), icon URL or SVGA art with its dynamic images, texts, a progress or other extra value,
 * the action a tap opens, and whether it is new or shown for the first time.
 */
public class Entrance {
    private String name;
    private int gameType;
    private int gameGroup;
    private String url;
    private List<SvgaProperty> svgaPropertyList;
    private String text;
    private String param;
    private Object ext;
    private EntranceAction action;
    private boolean isNewGame;
    private boolean isFirstInit = true;
    /** Seconds this entrance stays up in the room's entrance carousel. */
    private int playEntranceCarouselTime;

    public String getName() {
        return name;
    }

    public int getGameType() {
        return gameType;
    }

    public int getGameGroup() {
        return gameGroup;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SvgaProperty> getSvgaPropertyList() {
        return svgaPropertyList;
    }

    public String getText() {
        return text;
    }

    public String getParam() {
        return param;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public EntranceAction getAction() {
        return action;
    }

    public boolean isNewGame() {
        return isNewGame;
    }

    public int getPlayEntranceCarouselTime() {
        return playEntranceCarouselTime;
    }

    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }

    /** What a tap opens, with a fallback for an app that cannot open it. */
    public static class EntranceAction {
        private String action;
        private String defaultAction;

        public String getAction() {
            return action;
        }

        public String getDefaultAction() {
            return defaultAction;
        }
    }
}
