package com.pelvefen.masti.model.item.entity;

/** Common settings; ActivitySettings shows the log upload rows when clientUpload is set. */
public class ResultSettingsCommon {
    public boolean clientUpload;
}
