package com.pelvefen.masti.model.item.entity;

import com.pelvefen.masti.model.item.ItemUserInfo;

/** The profile as saved. */
public class ResultUpdateUserInfo {
    public ItemUserInfo user;
}
