package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.item.ItemPost;

import java.util.List;

/** Posts the vertical player loaded, handed back to the list that opened it. */
public class ListDataChangedResult implements Api.ApiResult {
    public int type;
    public int pageNum;
    public List<ItemPost> listData;
}
