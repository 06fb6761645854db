package com.prilelor.livevoice.model.share;

/**
 * One way to share in the share dialog (an app or the in-app chat): its tab look, and the text,
 * picture, link and action the share carries.
 */
public class SharePopEntrance {
    private int type;
    private String tabName;
    private String tabIcon;
    private String tabSubscript;
    private String shareTextColor;
    private String shareText;
    private String shareImg;
    private String shareLink;
    private String shareAction;
    private String roomId;
    private String objectMode;
    private String objectType;

    public int getType() {
        return type;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public String getTabSubscript() {
        return tabSubscript;
    }

    public String getShareTextColor() {
        return shareTextColor;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareAction() {
        return shareAction;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getObjectMode() {
        return objectMode;
    }

    public String getObjectType() {
        return objectType;
    }
}
