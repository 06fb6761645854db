package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.api.Api;

/** A like toggled on a post of the vertical player, handed back to the list that opened it. */
public class LikeChangedResult implements Api.ApiResult {
    public String postId;
    public boolean hasLike;
    public int pos;
}
