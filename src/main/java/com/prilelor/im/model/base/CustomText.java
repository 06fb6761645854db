/*
 * Holds a text message's two text fields, content and text, plus the link spans inside the
 * message.
 */
package com.prilelor.im.model.base;

import java.util.ArrayList;
import java.util.List;

/** Payload of a text message, with the links in it. */
public class CustomText {
    private String content;
    private String text;
    /**
     * Starts empty, so getLinkRanges is non-null until setLinkRanges replaces it; each entry is a
     * CustomTextRange span.
     */
    private List<CustomTextRange> linkRanges = new ArrayList<>();

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public List<CustomTextRange> getLinkRanges() { return linkRanges; }
    public void setLinkRanges(List<CustomTextRange> linkRanges) { this.linkRanges = linkRanges; }
}
