package com.prilelor.livevoice.model.collectioncard;

/** A reward of a collection event, bought with collected points (state 1: can be exchanged). */
public class CollectionCard {
    private long id;
    private String name;
    private String resUrl;
    private String pointIcon;
    private int needAsset;
    private int state;
    private String warning;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getResUrl() { return resUrl; }
    public String getPointIcon() { return pointIcon; }
    public int getNeedAsset() { return needAsset; }
    public int getState() { return state; }
    public String getWarning() { return warning; }
}
