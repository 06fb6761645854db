package com.pelvefen.masti.model.jpush;

/**
 * The wake-up notification the server sends back on a wake-up report: its texts, its picture and
 * button art, and the action it opens.
 */
public class WakeupPush {
    private String title;
    private String subTitle;
    private String imgUrl;
    private String btnUrl;
    private String target;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getTarget() {
        return target;
    }
}
