package com.prilelor.apisdk.beans.upload;

import java.util.List;

/**
 * The objects of one upload, sent as JSON in the limit request's bizParam.
 */
public class UploadObj {
    public List<ObjectInfo> objects;
}
