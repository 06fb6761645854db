package com.pelvefen.masti.model.item.entity;

/** The answer to a top-recommend follow; no caller reads a field of it. */
public class ResultFollowTopRecomm {
}
