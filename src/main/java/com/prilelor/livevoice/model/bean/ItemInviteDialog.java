package com.prilelor.livevoice.model.bean;

/**
 * An invitation the server asks the app to show: a title, a text, a picture and a button that
 * leads into a room (live tells whether that room is live now).
 */
public class ItemInviteDialog {
    public String title;
    public String content;
    public String url;
    public String buttonMessage;
    public String roomId;
    public boolean live;
}
