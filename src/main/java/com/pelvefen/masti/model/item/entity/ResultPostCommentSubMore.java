package com.pelvefen.masti.model.item.entity;

/** More replies to a comment; no caller reads a field of it. */
public class ResultPostCommentSubMore {
}
