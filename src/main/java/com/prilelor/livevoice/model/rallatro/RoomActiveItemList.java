package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * A page of room activities of one category, and whether more follow.
 */
public class RoomActiveItemList {
    private List<RoomActiveItem> items;
    private boolean isMore;

    public List<RoomActiveItem> getItems() {
        return items;
    }

    public boolean isMore() {
        return isMore;
    }
}
