/*
 * Rx consumer base for Gson_Result responses. On success it passes only the payload to
 * handleResult, and on a login-required result it calls PageLauncher.startLiveLoginFromContext
 * with source "server_api". In every case it toasts the server message when one is present.
 */
package com.prilelor.livevoice.utils.retrofit;

import android.text.TextUtils;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import app.gift.action.PageLauncher;

public abstract class ConsumerBase<T> implements Consumer<Gson_Result<T>> {

    @Override
    public void accept(Gson_Result<T> response) {
        if (response.isOk()) {
            handleResult(response.data);
        }
        else if (response.needLogin()) {
            PageLauncher.startLiveLoginFromContext(LiveVoiceApplication.getInstance(),"server_api");
        }
        // This check sits outside the if/else, so a successful response that carries a message
        // both delivers its result and shows a toast.
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(LiveVoiceApplication.getInstance(), response.message);
        }
    }

    public abstract void handleResult(T data);
}
