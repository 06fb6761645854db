/*
 * Consumer for the response of a text update dialog that toasts any server message. On success, it
 * passes the literal string "success" to the callback, clears focus from the input and closes the
 * dialog.
 */
package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.functions.Consumer;

/**
 * Handles an update result whose data is true on success. The server message is shown whenever present, but the dialog
 * closes only on success.
 */
class UpdateResultConsumer implements Consumer<BasicResponse<Object>> {
    final Activity activity;
    final DialogHelper.TextSubmitCallback callback;
    final EditText input;
    final Dialog dialog;

    UpdateResultConsumer(Activity activity, DialogHelper.TextSubmitCallback callback, EditText input, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.input = input;
        this.dialog = dialog;
    }

    public void onUpdateResult(BasicResponse<Object> resp) {
        // Requires a non-null response, since its fields are read without a check.
        if (!TextUtils.isEmpty(resp.message)) {
            ToastUtils.showShort(activity, resp.message);
        }
        // Boolean.TRUE.equals is false for null or non-Boolean data such as the string "true", so
        // the dialog then stays open even when isOk passes.
        if (resp.isOk() && Boolean.TRUE.equals(resp.data)) {
            callback.onTextSubmitted("success");
            input.clearFocus();
            dialog.dismiss();
        }
    }

    @Override
    public void accept(BasicResponse<Object> basicResponse) {
        onUpdateResult(basicResponse);
    }
}
