package com.prilelor.livevoice.model.emoji;

/**
 * An emoji of the room's emoji panel: its id, name, icons and animation.
 */
public class Emoji {
    public String id;
    public String emojiName;
    public String icon;
    public String smallIcon;
    public String emojiUrl;
}
