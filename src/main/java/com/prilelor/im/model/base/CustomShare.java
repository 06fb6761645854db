/*
 * Plain holder for a shared card. action and defaultAction are two separate tap targets, and the
 * code that reads the card chooses between them.
 */
package com.prilelor.im.model.base;

/** Payload of a shared card: picture, title, text and where a tap leads. */
public class CustomShare {
    private String imgUrl;
    private String title;
    private String desc;
    private String action;
    /**
     * A second target, kept apart from action; both are null until set.
     */
    private String defaultAction;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }

    public String getDefaultAction() { return defaultAction; }
    public void setDefaultAction(String defaultAction) { this.defaultAction = defaultAction; }
}
