package com.prilelor.livevoice.model.bean;

/**
 * A tappable stretch of a notice's text: characters from..to, drawn in colour, opening action
 * (or defaultAction when the app cannot open that).
 */
public class ItemLinkRange {
    public int from;
    public int to;
    public int color;
    public String action;
    public String defaultAction;
}
