/*
 * Callback variable map that holds the server-issued upload id under x:uploadId, the key
 * CallbackParams' template uses.
 */
package com.prilelor.livevoice.utils;

import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;

import java.util.HashMap;

class UploadVars extends HashMap {
    UploadVars(ResultLimitedInfo info) {
        put("x:uploadId", info.uploadId);
    }
}
