package com.prilelor.apisdk.beans.preload;

/**
 * A request a web page makes, made ahead when the page is opened: its project and name (the cache
 * key), URL and method, when to make it (1: only if not cached) and how long its answer is kept
 * (0: until the preload cache is cleared).
 */
public class PreRequestList {
    private String projectName;
    private String name;
    private String url;
    private String method;
    private int requestOccasion;
    private int lifeCycle;

    public String getProjectName() {
        return projectName;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRequestOccasion() {
        return requestOccasion;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }
}
