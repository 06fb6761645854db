package com.pelvefen.masti.model.item;

/** The answer to a push-token report; no caller reads a field of it. */
public class ItemPushResult {
}
