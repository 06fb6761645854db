package com.pelvefen.masti.model.item.entity;

/** One A/B test the device is in: its name and the group's parameters. */
public class ItemTestGroup {
    public String n;
    public Params p;

    public static class Params {
        public String page;
    }
}
