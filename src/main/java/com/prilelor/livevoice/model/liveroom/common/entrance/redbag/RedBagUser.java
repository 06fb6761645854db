package com.prilelor.livevoice.model.liveroom.common.entrance.redbag;

/**
 * A red bag's sender or receiver as its records show them.
 */
public class RedBagUser {
    private String uid;
    private String userName;
    private String faceImgUrl;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }
}
