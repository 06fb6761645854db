/*
 * Plain holder for a list of TagData kept in datalist.
 */
package com.pelvefen.masti.model.retrofit.chooseclassify;

import com.pelvefen.masti.model.retrofit.searchtag.TagData;

import java.util.List;

public class ChooseClassifyDataList {
    private List<TagData> datalist;

    public List<TagData> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<TagData> datalist) {
        this.datalist = datalist;
    }
}
