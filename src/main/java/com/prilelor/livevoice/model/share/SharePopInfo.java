package com.prilelor.livevoice.model.share;

import java.util.List;

/**
 * The share dialog's content: its background, the share button's text and the ways to share.
 */
public class SharePopInfo {
    private String bgUrl;
    private String shareActionText;
    /** What the share button opens. */
    private String shareAction;
    private List<SharePopEntrance> items;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getShareActionText() {
        return shareActionText;
    }

    public String getShareAction() {
        return shareAction;
    }

    public List<SharePopEntrance> getItems() {
        return items;
    }
}
