package com.prilelor.livevoice.model.bean;

/**
 * A visitor of the user's page. uid empty marks the load-more row. exposurePos/exposureTime and
 * sessionId are set by the app for exposure reporting.
 */
public class ItemUserVisitor {
    public String uid;
    public String visitorUid;
    public String name;
    public String avatar;
    public String bio;
    public int sex;
    public long time;
    public ItemNewSvip newSvip;
    public transient int exposurePos;
    public transient long exposureTime;
    public String sessionId;
}
