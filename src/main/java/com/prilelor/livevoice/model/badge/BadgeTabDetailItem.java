package com.prilelor.livevoice.model.badge;

/** A badge of the badge tab; endTime is when it runs out (empty: never). */
public class BadgeTabDetailItem {
    public String id;
    public String icon;
    public String name;
    public String endTime;
}
