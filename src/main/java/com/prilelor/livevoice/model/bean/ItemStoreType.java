package com.prilelor.livevoice.model.bean;

/**
 * A tab of the store (frames, vehicles, ...): its id and name; checked marks the open one.
 */
public class ItemStoreType {
    public int id;
    public String name;
    public boolean checked;
}
