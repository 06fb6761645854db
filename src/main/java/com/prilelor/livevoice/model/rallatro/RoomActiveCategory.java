package com.prilelor.livevoice.model.rallatro;

/**
 * A category of room activities on a tab: its id, title and place.
 */
public class RoomActiveCategory {
    private String id;
    private String name;
    private int index;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
