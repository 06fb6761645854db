package com.prilelor.livevoice.model.share;

import java.util.List;

/**
 * The share dialog's content: its background, the share button's text and the ways to share.
 */
public class SharePopInfo {
    private String bgUrl;
    private String shareActionText;
    private List<SharePopEntrance> items;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getShareActionText() {
        return shareActionText;
    }

    public List<SharePopEntrance> getItems() {
        return items;
    }
}
