package com.pelvefen.masti.model.gson;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

/**
 * The envelope every backend answer comes in: a status code, a message and the payload. The same
 * envelope as {@link BasicResponse}, under the name the request classes use.
 */
public class Gson_Result<T> extends BasicResponse<T> {

    /** Code 4030: the request is forbidden; the message says why and the data may hold an app action. */
    public boolean isForbidden() {
        return code == 4030;
    }
}
