/*
 * Wraps the tab list of the tabs answer; getTabs may return null.
 */
package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * The room activity tabs.
 */
public class RoomActiveTabsList {
    private List<RoomActiveTab> tabs;

    public List<RoomActiveTab> getTabs() {
        return tabs;
    }
}
