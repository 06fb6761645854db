package com.pelvefen.masti.model.retrofit.chooseclassify;

import com.pelvefen.masti.model.retrofit.BasicResponse;

public class ChooseClassify extends BasicResponse{
    private ChooseClassifyDataList data;

    public ChooseClassifyDataList getData() {
        return data;
    }

    public void setData(ChooseClassifyDataList data) {
        this.data = data;
    }
}
