package com.prilelor.livevoice.model.liveroom.dailybuy;

/** One extra gift of the daily buy offer, with its progress (min of max days). */
public class DailyExtraGift {
    private String iconUrl;
    private String name;
    private String desc;
    private int min;
    private int max;

    public String getIconUrl() { return iconUrl; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public int getMin() { return min; }
    public int getMax() { return max; }
}
