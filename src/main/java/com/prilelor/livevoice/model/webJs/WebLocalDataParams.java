package com.prilelor.livevoice.model.webJs;

/** A page's preloaded-data request: read by project (and name), or store key = value. */
public class WebLocalDataParams {
    public String projectName;
    public String name;
    public String key;
    public String value;
}
