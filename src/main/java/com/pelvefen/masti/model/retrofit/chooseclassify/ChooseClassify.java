/*
 * Response type that adds a ChooseClassifyDataList payload, under the name data, to what
 * BasicResponse carries.
 */
package com.pelvefen.masti.model.retrofit.chooseclassify;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

public class ChooseClassify extends BasicResponse{
    private ChooseClassifyDataList data;

    public ChooseClassifyDataList getData() {
        return data;
    }

    public void setData(ChooseClassifyDataList data) {
        this.data = data;
    }
}
