package com.pelvefen.masti.model.item.moment;

/** One picture of a moment to upload: where it came from (1 the camera) and its size. */
public class ObjectInfo {
    public int source;
    public int width;
    public int height;
}
