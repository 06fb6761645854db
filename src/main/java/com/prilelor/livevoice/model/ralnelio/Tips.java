package com.prilelor.livevoice.model.ralnelio;

/** The entrance text of a ranking page and what a tap opens. */
public class Tips {
    private String title;
    private String action;
    private String defaultAction;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getDefaultAction() {
        return defaultAction;
    }
}
