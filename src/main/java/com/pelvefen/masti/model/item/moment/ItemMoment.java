package com.pelvefen.masti.model.item.moment;

import java.io.Serializable;

import java.util.List;

/**
 * The moment part of a post: its pictures, whether the author is online, and whether its text is
 * shown in full.
 */
public class ItemMoment implements Serializable {
    public List<ItemMomentImage> momentResourceVOList;
    public boolean online;
    public boolean contentExpand;

    /** A user mentioned ("@") in a post's text. */
    public static class ApiPostAt implements Serializable {
        public String uid;
        public long funid;
        public String name;
    }
}
