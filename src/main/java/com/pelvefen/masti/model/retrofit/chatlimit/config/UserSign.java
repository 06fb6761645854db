package com.pelvefen.masti.model.retrofit.chatlimit.config;

/** The signature with which this user logs in to the IM service. */
public class UserSign {
    private String userSig;

    public String getUserSig() {
        return userSig;
    }
}
