package com.prilelor.livevoice.model.common;

/**
 * A slot of an SVGA animation to fill: the slot's key and the picture (url, loaded at its size)
 * or text to put in it.
 */
public class SvgaProperty {
    public String urlKey;
    public String textKey;
    public String url;
    public int imageWidth;
    public int imageHeight;
    private String text;

    public String getText() {
        return text;
    }
}
