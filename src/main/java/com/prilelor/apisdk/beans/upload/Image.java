package com.prilelor.apisdk.beans.upload;

import java.io.Serializable;

/**
 * A picked or captured image that a post, chat or profile uploads: its media-store id, content
 * uri, file path (rewritten to a draft copy before upload), size, mime type, orientation and
 * source (1 from the camera).
 */
public class Image implements Serializable {

    public long _id;
    public String uri;
    public String path;
    public int width;
    public int height;
    public String mime;
    public int orientation;
    public int source;

    public Image() {
    }

    public Image(Image other) {
        _id = other._id;
        uri = other.uri;
        path = other.path;
        width = other.width;
        height = other.height;
        mime = other.mime;
        orientation = other.orientation;
        source = other.source;
    }
}
