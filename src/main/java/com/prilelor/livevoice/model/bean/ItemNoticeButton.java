package com.prilelor.livevoice.model.bean;

/**
 * A button of a notice: its text and type, the action it opens, an optional tip, and whether a
 * tap also closes the notice.
 */
public class ItemNoticeButton {
    public String text;
    public int type;
    public String action;
    public String defaultAction;
    public String tips;
    public boolean cancelAble;
}
