package com.pelvefen.masti.model.item.moment;

import java.util.List;

/** Where a moment's pictures go: the storage endpoint, bucket, keys and upload credentials. */
public class ResultMomentLimitedInfo {
    public String uploadId;
    public String endpoint;
    public String bucket;
    public List<String> objectKeys;
    public OssStsToken ossSTSToken;
    /** True when the storage should not call the backend back after the upload. */
    public boolean noCallBack;
}
