package com.prilelor.rtm.base;

import com.prilelor.rtm.model.FunErrorInfo;

/** Outcome of one RTM call (login, logout, join, leave, send). */
public interface FunRtmResultCallBack {
    void onSuccess();

    void onFailure(FunErrorInfo errorInfo);
}
