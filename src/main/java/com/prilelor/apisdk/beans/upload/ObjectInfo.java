package com.prilelor.apisdk.beans.upload;

/**
 * One object of an upload as the server is told of it before the upload: its source (1 from the
 * camera) and its pixel size.
 */
public class ObjectInfo {
    public int source;
    public int width;
    public int height;
}
