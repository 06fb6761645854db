package com.pelvefen.masti.model.item;

/** The sharer behind an install, as the install referrer carries it. */
public class ItemShareReportInstall {
    public String uid;
}
