package com.prilelor.livevoice.model.liveroom.roomprofile;

import java.util.List;

/**
 * Where and how to upload a file to object storage: the endpoint, bucket and object keys, the
 * credentials, the upload's id, and whether the storage calls the server back when done.
 */
public class ResultLimitedInfo {
    public String uploadId;
    public String endpoint;
    public String bucket;
    public List<String> objectKeys;
    public OssStsToken ossSTSToken;
    public boolean noCallBack;
}
