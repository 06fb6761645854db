package com.pelvefen.masti.model.item.entity;

/** One emoji of the comment panel. */
public class ItemEmojiList {
    public String emoji;
}
