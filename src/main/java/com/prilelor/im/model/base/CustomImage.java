package com.prilelor.im.model.base;

import java.util.ArrayList;
import java.util.List;

/** Payload of an image message: the local file while it uploads, and the sizes once sent. */
public class CustomImage {
    private String localUrl;
    private String uuid;
    private List<ItemImage> imageInfoArray = new ArrayList<>();

    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public List<ItemImage> getImageInfoArray() { return imageInfoArray; }
    public void setImageInfoArray(List<ItemImage> imageInfoArray) { this.imageInfoArray = imageInfoArray; }
}
