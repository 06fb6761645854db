package com.pelvefen.masti.model.item.entity;

/** A watermarked video URL; no caller reads a field of it. */
public class ResultPostWaterMarkUrl {
}
