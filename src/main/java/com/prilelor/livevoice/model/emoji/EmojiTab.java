package com.prilelor.livevoice.model.emoji;

/**
 * A tab of the emoji panel: its category id, icon and tag.
 */
public class EmojiTab {
    public String typeId;
    public String emojiTypeUrl;
    public String emojiTag;
}
