package com.prilelor.livevoice.model.liveroom.roomprofile;

/** The business parameters sent with an image upload request: whose it is and its size. */
public class BizParam {
    private String roomId;
    private String height;
    private String width;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
}
