package com.prilelor.livevoice.model.theme;

import java.util.List;

/**
 * The main page's seasonal theme: a skin (picture or .mp4), a top animation and the animated tab
 * icons. A new version replaces the stored one; an activity state of 2 means the theme is over.
 */
public class MainPageSchema {
    private int version;
    private int actState;
    private String skin;
    private String animation;
    private List<SchemaIcon> icons;

    public int getVersion() {
        return version;
    }

    public int getActState() {
        return actState;
    }

    public String getSkin() {
        return skin;
    }

    public String getAnimation() {
        return animation;
    }

    public List<SchemaIcon> getIcons() {
        return icons;
    }
}
