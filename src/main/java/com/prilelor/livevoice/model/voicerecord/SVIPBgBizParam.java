package com.prilelor.livevoice.model.voicerecord;

/** Business parameters of a profile background upload (sent as JSON): its size, kind (1 gif) and slot. */
public class SVIPBgBizParam {
    private String width;
    private String height;
    private int imageType;
    private String id;

    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public int getImageType() { return imageType; }
    public void setImageType(int imageType) { this.imageType = imageType; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
