package com.prilelor.livevoice.model.common;

/**
 * A slot of an SVGA animation to fill: the slot's key and the picture (url) or text to put in it.
 */
public class SvgaProperty {
    public String urlKey;
    public String url;
    private String text;

    public String getText() {
        return text;
    }
}
