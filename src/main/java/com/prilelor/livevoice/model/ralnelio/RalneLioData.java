package com.prilelor.livevoice.model.ralnelio;

import java.util.List;

/** One page of a ranking: its rows, the row type, whether more follow, the total, a description and the viewer's own place. */
public class RalneLioData {
    private int itemType;
    private List<RalneLio> list;
    private boolean more;
    private long totalCount;
    private String desc;
    private RalneLioMy my;

    public int getItemType() {
        return itemType;
    }

    public List<RalneLio> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public String getDesc() {
        return desc;
    }

    public RalneLioMy getMy() {
        return my;
    }
}
