package com.prilelor.im.model.base;

import java.util.ArrayList;
import java.util.List;

/** Payload of a system notice in the private messages: its text with links, and the line shown in the list. */
public class CustomSystem {
    private String text;
    private String lastMessage;
    private List<CustomTextRange> linkRanges = new ArrayList<>();

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getLastMessage() { return lastMessage; }
    public void setLastMessage(String lastMessage) { this.lastMessage = lastMessage; }

    public List<CustomTextRange> getLinkRanges() { return linkRanges; }
    public void setLinkRanges(List<CustomTextRange> linkRanges) { this.linkRanges = linkRanges; }
}
