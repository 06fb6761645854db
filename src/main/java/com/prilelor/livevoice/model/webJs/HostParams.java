package com.prilelor.livevoice.model.webJs;

/** The live server's base url, handed to a page. */
public class HostParams {
    public String hostUrl;
}
