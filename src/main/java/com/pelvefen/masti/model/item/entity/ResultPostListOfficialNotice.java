package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.db.NewsTable;

import java.util.List;

/** Official notices, as the news list shows them. */
public class ResultPostListOfficialNotice {
    public List<NewsTable> apiNoticeList;
}
