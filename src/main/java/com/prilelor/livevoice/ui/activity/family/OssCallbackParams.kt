/*
 * Builds the upload callback parameters: a callback URL under the API base URL, plus a body
 * template.
 */
package com.prilelor.livevoice.ui.activity.family

import com.prilelor.livevoice.utils.AppConfig

class OssCallbackParams : HashMap<String, String>(){
    init {
        put("callbackUrl", AppConfig.getApiBaseUrl() + "oss/uploadCallback")
        // The backslashes stop Kotlin string interpolation, so every ${...} placeholder, including
        // x:uploadId supplied by UploadIdParams, is sent as literal text.
        put("callbackBody", "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}")
    }
}
