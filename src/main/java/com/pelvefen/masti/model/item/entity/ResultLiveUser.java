package com.pelvefen.masti.model.item.entity;

/** Whether this user counts as a live user (for push switches). */
public class ResultLiveUser {
    public boolean result;
}
