/*
 * Holds an image-and-text card: its text and image, arguments, and two tap targets.
 */
package com.prilelor.im.model.base;

import java.util.ArrayList;
import java.util.List;

/** Payload of an image-and-text card. */
public class CustomImageText {
    private String text;
    private String image;
    /**
     * Starts as an empty list, so getArgs is non-null until setArgs replaces it, and setArgs also
     * accepts null.
     */
    private List<String> args = new ArrayList<>();
    private String action;
    private String defaultAction;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public List<String> getArgs() { return args; }
    public void setArgs(List<String> args) { this.args = args; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }

    public String getDefaultAction() { return defaultAction; }
    public void setDefaultAction(String defaultAction) { this.defaultAction = defaultAction; }
}
