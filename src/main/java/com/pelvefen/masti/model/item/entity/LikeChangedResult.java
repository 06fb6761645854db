package com.pelvefen.masti.model.item.entity;

/** A like toggled on a post of the vertical player, handed back to the list that opened it. */
public class LikeChangedResult {
    public String postId;
    public boolean hasLike;
    public int pos;
}
