// Stand-in for the object-storage SDK's upload progress callback (the SDK is not served).
package com.amazing.sdk.android.aws.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
