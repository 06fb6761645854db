package com.prilelor.im.model.base;

/** A link inside a text: its span (from, to), colour and where it leads. */
public class CustomTextRange {
    public int from;
    public int to;
    public int color;
    public String action;
    public String defaultAction;
}
