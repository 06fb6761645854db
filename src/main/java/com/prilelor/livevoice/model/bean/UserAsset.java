package com.prilelor.livevoice.model.bean;

/**
 * The signed-in user's balance.
 */
public class UserAsset {
    public long diamond;
}
