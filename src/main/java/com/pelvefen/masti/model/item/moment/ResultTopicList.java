package com.pelvefen.masti.model.item.moment;

/** Moment topics; no caller reads a field of it. */
public class ResultTopicList {
}
