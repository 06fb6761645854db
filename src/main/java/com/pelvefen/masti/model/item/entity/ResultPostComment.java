package com.pelvefen.masti.model.item.entity;

/** The answer to posting a comment. */
public class ResultPostComment {
    public boolean result;
}
