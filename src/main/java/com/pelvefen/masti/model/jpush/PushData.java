/*
 * Read-only look of a push notification: nine private String fields with getters, and no setter or
 * constructor assigning them.
 */
package com.pelvefen.masti.model.jpush;

/** How a push notification looks: its id, style, picture, button, logo and second texts. */
public class PushData {
    /**
     * Text here, while reportClickNotification takes an int id, so callers must convert.
     */
    private String notificationId;
    private String notifyStyle;
    /**
     * A text flag, like displayLogo; parsing it is the caller's job.
     */
    private String displayPlayBtn;
    private String displayLogo;
    private String backgroundColor;
    private String btnUrl;
    private String imgUrl;
    private String title2;
    private String desc2;

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotifyStyle() {
        return notifyStyle;
    }

    public String getDisplayPlayBtn() {
        return displayPlayBtn;
    }

    public String getDisplayLogo() {
        return displayLogo;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDesc2() {
        return desc2;
    }
}
