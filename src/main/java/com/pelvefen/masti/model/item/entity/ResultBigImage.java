package com.pelvefen.masti.model.item.entity;

/** A user's full-size avatar. */
public class ResultBigImage {
    public String faceImgUrl;
}
