package com.prilelor.livevoice.model.rallatro;

/**
 * The outcome of creating a room activity: status "1" on success, and the tab and category it was
 * listed under.
 */
public class RoomActiveCreateState {
    private String status;
    private int index;
    private int subIndex;

    public String getStatus() {
        return status;
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }
}
