package com.pelvefen.masti.model.item.entity;

/** Banners and hot tags; no caller reads a field of it. */
public class ResultGetClassifyList {
}
