package com.prilelor.livevoice.model.cinema;

import java.util.List;

/**
 * A room's watch-together playlist: its films, how many it holds against the most it may, and a footer tip.
 */
public class CinemaPlayListData {
    private List<CinemaInfo> list;
    private int size;
    private int maxSize;
    private String tips;

    public List<CinemaInfo> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public String getTips() {
        return tips;
    }
}
