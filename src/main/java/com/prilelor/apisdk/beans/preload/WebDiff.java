package com.prilelor.apisdk.beans.preload;

/** The download address of a web project's package (a full package or a diff against the one held). */
public class WebDiff {
    private String url;

    public String getUrl() {
        return url;
    }
}
