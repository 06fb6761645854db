/*
 * Holds the server-issued uploadId under x:uploadId, the value that ${x:uploadId} in
 * UploadCallbackParams' callback body resolves to.
 */
package com.pelvefen.masti.ui.activity;

import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;

import java.util.HashMap;

class UploadCallbackVars extends HashMap {

    UploadCallbackVars(ActivityProfile profile, ResultLimitedInfo info) {
        super();
        put("x:uploadId", info.uploadId);
    }
}
