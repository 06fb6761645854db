package com.pelvefen.masti.model.retrofit.videoupload;

/** The upload address of a video, as an encoded string of {@link VideoUploadData}. */
public class VideoUpload {
    private String data;

    public String getData() {
        return data;
    }
}
