package com.pelvefen.masti.model.item;

/** The hot-post settings of the remote config; no caller reads a field of it. */
public class ItemConfigHotPost {
}
