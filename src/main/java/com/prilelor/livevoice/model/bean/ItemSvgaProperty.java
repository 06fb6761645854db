package com.prilelor.livevoice.model.bean;

/** A text slot of an animation: the slot's key, the text, its colour (ARGB) and size in sp. */
public class ItemSvgaProperty {
    private String textKey;
    private String text;
    private int textColor;
    private int textSize;

    public String getTextKey() {
        return textKey;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }
}
