package com.prilelor.livevoice.model.liveroom.gift;

import java.util.List;

/** One page of a gift tab. */
public class GiftList {
    private List<Gift> list;
    private boolean more;

    public List<Gift> getList() { return list; }
    public boolean isMore() { return more; }
}
