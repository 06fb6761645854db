/*
 * Map of upload callback settings: the server's oss/uploadCallback URL and a body template with
 * ${...} placeholders, including x:uploadId.
 */
package com.prilelor.livevoice.utils;

import java.util.HashMap;

class CallbackParams extends HashMap {
    CallbackParams() {
        String callbackUrl = AppConfig.getApiBaseUrl() + "oss/uploadCallback";
        String callbackBody = "object=${object}&bucket=${bucket}&size=${size}&uploadId=${x:uploadId}";
        put("callbackUrl", callbackUrl);
        put("callbackBody", callbackBody);
    }
}
