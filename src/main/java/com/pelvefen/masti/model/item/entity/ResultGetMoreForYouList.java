package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.item.ItemPost;
import java.util.List;

/** More posts for the vertical player. */
public class ResultGetMoreForYouList {
    public List<ItemPost> datalist;
}
