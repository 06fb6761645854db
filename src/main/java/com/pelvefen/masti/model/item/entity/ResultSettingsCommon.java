package com.pelvefen.masti.model.item.entity;

/** Common settings; no caller reads a field of it. */
public class ResultSettingsCommon {
}
