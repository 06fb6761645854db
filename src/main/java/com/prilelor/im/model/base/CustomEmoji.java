package com.prilelor.im.model.base;

/** Payload of an emoji sent in a private chat: its icon and animation. */
public class CustomEmoji {
    private String emojiIconUrl;
    private String emojiUrl;

    public String getEmojiIconUrl() { return emojiIconUrl; }
    public void setEmojiIconUrl(String emojiIconUrl) { this.emojiIconUrl = emojiIconUrl; }

    public String getEmojiUrl() { return emojiUrl; }
    public void setEmojiUrl(String emojiUrl) { this.emojiUrl = emojiUrl; }
}
