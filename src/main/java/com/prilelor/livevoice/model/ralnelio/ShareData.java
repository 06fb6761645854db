package com.prilelor.livevoice.model.ralnelio;

/** What a ranking share carries; the share itself is built from the ranking type. */
public class ShareData {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
