package com.prilelor.livevoice.model.collectioncard;

/** One line of the recent exchanges ticker; "icon" in the content marks where the icon goes. */
public class ExchangeInfo {
    private String icon;
    private String content;

    public String getIcon() { return icon; }
    public String getContent() { return content; }
}
