/*
 * A mutable holder for what one share sends. Each field has a plain getter and setter with no
 * checks, so any value, null included, is stored and returned as given.
 */
package com.prilelor.livevoice.model.share;

/**
 * What a share carries: title, text, picture and the shared object (type "1" a room).
 */
public class ShareDialogInfo {
    private String title;
    private String desc;
    private String imgUrl;
    /**
     * objectType is a String, so a room is the text "1", not the number 1.
     */
    private String objectId;
    private String objectType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }
}
