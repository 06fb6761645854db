package com.pelvefen.masti.model.item.entity;

/** A share request from a web page: the channel, the text and link, and the share kind. */
public class ResponseJsShareEntity {
    public String type;
    public String tel;
    public String linkUrl;
    public String content;
    public int versionCode;
}
