package com.prilelor.livevoice.model.bean;

/** One winner line of the teen-patti history marquee. */
public class ItemTeenHistory {
    public String userName;
    public long winMoney;
    public String time;
    public String bonus;
}
