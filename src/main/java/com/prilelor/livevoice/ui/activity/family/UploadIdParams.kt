/*
 * Wraps the upload id from a ResultLimitedInfo under the x:uploadId key that the OssCallbackParams
 * body template references.
 */
package com.prilelor.livevoice.ui.activity.family

import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo

class UploadIdParams(info : ResultLimitedInfo) : HashMap<String, String>(){
    init {
        put("x:uploadId", info.uploadId)
    }
}
