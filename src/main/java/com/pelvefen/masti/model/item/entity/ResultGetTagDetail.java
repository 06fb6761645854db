package com.pelvefen.masti.model.item.entity;

/** A tag's detail; no caller reads a field of it. */
public class ResultGetTagDetail {
}
