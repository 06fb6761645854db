package com.prilelor.livevoice.model.rallatro;

/**
 * Whether the user may create a room activity now, what it costs, its rules page, how many hours ahead
 * it may be set, and the refusal message.
 */
public class BeforeCreate {
    private boolean isAllow;
    private String needDiamonds;
    private String ruleUrl;
    private String previewHour;
    private String msg;

    public boolean isAllow() {
        return isAllow;
    }

    public String getNeedDiamonds() {
        return needDiamonds;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getPreviewHour() {
        return previewHour;
    }

    public String getMsg() {
        return msg;
    }
}
