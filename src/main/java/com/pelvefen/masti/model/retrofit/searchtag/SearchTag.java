package com.pelvefen.masti.model.retrofit.searchtag;

/** Search tags, as an encoded string of {@link SearchTagDataList}. */
public class SearchTag {
    private String data;

    public String getData() {
        return data;
    }
}
