/*
 * Holds one variant of an image in an image message: its URL, its pixel size, and a type code that
 * tells the variants apart.
 */
package com.prilelor.im.model.base;

/** One size of an image in an image message. */
public class ItemImage {
    /**
     * An int code, read as 0 when unset.
     */
    private int type;
    private String url;
    /**
     * Width and height are ints, so both read 0 until set.
     */
    private int width;
    private int height;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
