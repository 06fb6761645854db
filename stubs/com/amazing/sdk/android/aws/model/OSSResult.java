// Stand-in for the object-storage SDK's request result (the SDK is not served).
package com.amazing.sdk.android.aws.model;

public class OSSResult {

    private final int statusCode;
    private final String serverCallbackReturnBody;

    public OSSResult(int statusCode, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
