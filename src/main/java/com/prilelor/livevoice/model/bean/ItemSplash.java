package com.prilelor.livevoice.model.bean;

/**
 * One splash ad: shown between startTime and endTime for countdown seconds; a tap opens its
 * Android action (or the default one).
 */
public class ItemSplash {
    public String bannerId;
    public String resourceUrl;
    public int countdown;
    public long startTime;
    public long endTime;
    public Action action;

    public static class Action {
        public Target android;
    }

    public static class Target {
        public String action;
        public String defaultAction;
    }
}
