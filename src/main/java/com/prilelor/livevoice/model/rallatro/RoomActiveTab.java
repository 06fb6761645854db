package com.prilelor.livevoice.model.rallatro;

import java.io.Serializable;
import java.util.ArrayList;

/** A room activity tab: its id and title, and its sub-tabs (passed to the tab's page in a Bundle). */
public class RoomActiveTab implements Serializable {
    private String id;
    private String title;
    private ArrayList<RoomActiveTab> subTabs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<RoomActiveTab> getSubTabs() {
        return subTabs;
    }
}
