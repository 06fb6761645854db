package com.prilelor.livevoice.model.bean;

/**
 * The item as it stands after a purchase.
 */
public class ResultStoreBuy {
    public ItemStoreGoods item;
}
