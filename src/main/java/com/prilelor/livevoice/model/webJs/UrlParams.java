package com.prilelor.livevoice.model.webJs;

/** A url a page asks about. */
public class UrlParams {
    public String url;
}
