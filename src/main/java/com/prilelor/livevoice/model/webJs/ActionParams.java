package com.prilelor.livevoice.model.webJs;

/** A page's request to open an in-app target, with a fallback. */
public class ActionParams {
    public String action;
    public String defaultAction;
}
