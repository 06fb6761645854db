/*
 * Generic response envelope with a numeric code, a message and a typed payload, plus helpers that
 * test the code: 200 is success, 401 means login is needed and 423 means the account is locked.
 */
package com.prilelor.livevoice.utils.retrofit;

import com.prilelor.livevoice.utils.GeneralPreference;

public class BasicResponse<T> {
    public int code;
    public String message;
    public T data;


    public BasicResponse() {

    }

    public boolean isCnUser() {
        // Besides answering, codes 10030 and 10031 set switch 16 through setAbTestSwitch to true,
        // on every call, as a side effect.
        if (code == 10030||code==10031) {
            //标记为CN用户
            GeneralPreference.setAbTestSwitch(16, true);
            return true;
        }
        return false;
    }

    public boolean isOk() {
        return code == 200;
    }

    public boolean accountLocked() {
        return code == 423;
    }

    public boolean needLogin() {
        return code == 401;
    }

    @Override
    public String toString() {
        return "{ code:" + code + ", message:" + message + ", data:" + data + " }";
    }
}
