package com.pelvefen.masti.model.retrofit.camerarec;

/** One camera resource (effect or sticker) offered for recording. */
public class CameraRec {
    public long id;
    public String name;
    public String url;

    @Override
    public String toString() {
        return "CameraRec{id=" + id + ", name=" + name + ", url=" + url + "}";
    }
}
