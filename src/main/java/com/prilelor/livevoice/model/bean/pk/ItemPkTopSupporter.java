package com.prilelor.livevoice.model.bean.pk;

/** A user who supported a PK scorer. */
public class ItemPkTopSupporter {
    private String userName;
    private String faceImgUrl;

    public String getUserName() {
        return userName;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }
}
