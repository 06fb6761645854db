/*
 * Holds the decoded upload-info payload; Gson fills watermarkVideoUploadUrl, which uploadVideo
 * uses as the PUT target.
 */
package com.pelvefen.masti.model.retrofit.videoupload;

public class VideoUploadData {
    private String watermarkVideoUploadUrl;

    public String getWatermarkVideoUploadUrl() {
        return watermarkVideoUploadUrl;
    }

    public void setWatermarkVideoUploadUrl(String watermarkVideoUploadUrl) {
        this.watermarkVideoUploadUrl = watermarkVideoUploadUrl;
    }
}
