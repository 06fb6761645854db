package com.pelvefen.masti.model.item.entity;

/**
 * The accounts bound to the signed-in user: phone (with its country code), Google, Facebook and
 * Twitter (status 0 when not bound, with the bound account's name), whether a password is set,
 * and the warning shown before unbinding.
 */
public class ResultBindInfo {
    public int phoneStatus;
    public String phone;
    public String countryType;
    public int googleStatus;
    public String googleName;
    public int facebookStatus;
    public String facebookName;
    public int twitterStatus;
    public String twitterName;
    public int passwordStatus;
    public String warnText;
}
