package com.prilelor.livevoice.model.bean;

/**
 * An extra reward listed in a notice: its picture and name.
 */
public class ItemNoticeExtra {
    public String iconUrl;
    public String name;
}
