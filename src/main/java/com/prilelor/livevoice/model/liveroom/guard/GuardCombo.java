package com.prilelor.livevoice.model.liveroom.guard;

/** A purchasable combo of a guard: its id, price count and number of days. */
public class GuardCombo {
    public String id;
    public int count;
    public int days;
}
