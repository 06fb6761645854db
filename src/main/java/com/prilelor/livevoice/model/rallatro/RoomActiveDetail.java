package com.prilelor.livevoice.model.rallatro;

import java.util.List;

/**
 * A room activity tab: its banners and categories.
 */
public class RoomActiveDetail {
    private List<Object> banners;
    private List<RoomActiveCategory> categorys;

    public List<Object> getBanners() {
        return banners;
    }

    public List<RoomActiveCategory> getCategorys() {
        return categorys;
    }
}
