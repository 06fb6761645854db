package com.pelvefen.masti.model.item.entity;

import java.util.List;

/** The emojis of the comment panel. */
public class ResultEmojiList {
    public List<ItemEmojiList> result;
}
