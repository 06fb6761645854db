package com.prilelor.livevoice.model.bean;

/**
 * One way to buy a store item: for how many days, at what price (and the price before a discount),
 * with its duration text; checked marks the one the user picked.
 */
public class ItemStoreGoodsTimePrice {
    public int days;
    public long price;
    public long originalPrice;
    public String expire;
    public boolean checked;
}
