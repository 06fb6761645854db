package com.pelvefen.masti.model.item.entity;

/** Posts of a tag; no caller reads a field of it. */
public class ResultGetPostListByTag {
}
