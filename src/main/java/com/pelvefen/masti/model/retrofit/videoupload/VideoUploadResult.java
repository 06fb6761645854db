package com.pelvefen.masti.model.retrofit.videoupload;

/** The answer to an upload-result notice; no caller reads a field of it. */
public class VideoUploadResult {
}
