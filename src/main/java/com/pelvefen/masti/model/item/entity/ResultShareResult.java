package com.pelvefen.masti.model.item.entity;

/** The answer to a share report; no caller reads a field of it. */
public class ResultShareResult {
}
