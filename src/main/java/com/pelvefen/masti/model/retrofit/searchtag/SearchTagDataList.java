/*
 * Wraps a list of TagData under the field datalist, which is null until set and is returned as
 * stored.
 */
package com.pelvefen.masti.model.retrofit.searchtag;

import java.util.List;

public class SearchTagDataList {
    private List<TagData> datalist;

    public List<TagData> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<TagData> datalist) {
        this.datalist = datalist;
    }
}
