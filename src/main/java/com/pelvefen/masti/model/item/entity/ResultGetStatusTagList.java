package com.pelvefen.masti.model.item.entity;

/** Status tags; no caller reads a field of it. */
public class ResultGetStatusTagList {
}
