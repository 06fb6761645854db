/*
 * Callback parameters for each object-storage upload. They ask storage to post the object and
 * image details, plus the uploadId variable, to the API's oss/uploadCallback endpoint.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.livevoice.utils.AppConfig;

import java.util.HashMap;

class UploadCallbackParams extends HashMap {

    UploadCallbackParams(ActivityProfile profile) {
        super();
        put("callbackUrl", AppConfig.getApiBaseUrl() + "oss/uploadCallback");
        put("callbackBody", "object=${object}&bucket=${bucket}&size=${size}&imageInfo.width=${imageInfo.width}&imageInfo.height=${imageInfo.height}&uploadId=${x:uploadId}");
    }
}
