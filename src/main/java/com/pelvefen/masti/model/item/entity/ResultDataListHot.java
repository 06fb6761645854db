package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.item.ItemPost;
import java.util.List;

/** Hot posts for the vertical player. */
public class ResultDataListHot {
    public List<ItemPost> datalist;
}
