package com.prilelor.livevoice.model.bean.svip;

/**
 * The user's custom room theme: its picture, the rules, a warning, the button text and how many
 * changes are left.
 */
public class CustomRoomTheme {
    private String url;
    private String warnMessage;
    private String rules;
    private String buttonText;
    private int modificationsNum;

    public String getUrl() {
        return url;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public String getRules() {
        return rules;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getModificationsNum() {
        return modificationsNum;
    }
}
