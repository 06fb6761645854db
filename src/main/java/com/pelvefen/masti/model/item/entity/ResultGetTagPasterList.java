package com.pelvefen.masti.model.item.entity;

/** A tag's paster ranking; no caller reads a field of it. */
public class ResultGetTagPasterList {
}
