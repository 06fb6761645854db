/*
 * Serializable holder of a list of notice table rows and a hasMore flag.
 */
package com.pelvefen.masti.model.item;

import com.pelvefen.masti.model.db.NewsTable;

import java.io.Serializable;
import java.util.List;

public class ResultNews implements Serializable {
    public List<NewsTable> apiNoticeList;
    public boolean hasMore;
}
