package com.prilelor.livevoice.model.bean;

/**
 * A user who asked to join a family and waits for an admin's answer.
 */
public class ItemFamilyReview {
    public String uid;
    public String name;
    public String avatar;
}
