/*
 * Plain getter-and-setter holder for a party invite card; every field is a String and stays null
 * until set.
 */
package com.prilelor.im.model.base;

/** Payload of a party invite card. */
public class CustomParty {
    private String title;
    private String content;
    private String image;
    /**
     * The room the invite points at, kept next to the tap action.
     */
    private String roomId;
    private String action;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
