package com.pelvefen.masti.model.item.entity;

/** A dub's detail; no caller reads a field of it. */
public class ResultGetDubsDetail {
}
