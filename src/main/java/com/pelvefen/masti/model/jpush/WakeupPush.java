package com.pelvefen.masti.model.jpush;

/** A wake-up notification: its texts, pictures and the action a tap runs. */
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
