package com.prilelor.livevoice.model.bean;

/**
 * The strip under a store item: its message and colours.
 */
public class ItemStoreGoodsBottomState {
    public String message;
    public String color;
    public String textColor;
}
