package com.prilelor.livevoice.model.theme;

/**
 * One animated tab icon of the main page theme. Type: 0 live, 1 game, 2 messages, 3 me.
 */
public class SchemaIcon {
    private int type;
    private String animIconUrl;

    public int getType() {
        return type;
    }

    public String getAnimIconUrl() {
        return animIconUrl;
    }
}
