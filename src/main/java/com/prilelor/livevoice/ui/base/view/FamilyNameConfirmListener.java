/*
 * Handles confirming a family name input dialog. Confirming sends the entered text to the family
 * update API and toasts the server message, or the error's message if the request fails. The
 * caller's callback and the dialog dismissal run right after subscribing, so they do not wait for
 * the request to finish. Cancel does nothing.
 */
package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

class FamilyNameConfirmListener implements DialogHelper.ConfirmCancelCallback {
    final EditText input;
    final String familyName;
    final Activity activity;
    final CommonDialogs.InputDialogCallback callback;
    final Dialog dialog;

    FamilyNameConfirmListener(EditText input, String familyName, Activity activity, CommonDialogs.InputDialogCallback callback, Dialog dialog) {
        this.input = input;
        this.familyName = familyName;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void confirm() {
        // The entered text goes in the second argument and the stored familyName in the fifth,
        // with every other argument passed as null.
        FamilyApiImpl.Companion.get()
                .updateFamily(null, input.getText().toString(), null,
                        null, familyName, null, null)
                .subscribe(response -> {
                    showUpdateMessage(activity, response);
                }, (t) -> {
                    t.printStackTrace();
                    ToastUtils.showShort(activity,
                            TextUtils.isEmpty(t.getMessage()) ? t.toString() : t.getMessage());
                });

        // The callback is optional and receives the text as typed, with false as its second
        // argument.
        if (callback != null) {
            callback.comfirm(input.getText().toString(), false);
        }
        dialog.dismiss();
    }

    @Override
    public void cancel() {

    }

    /**
     * A null response or an empty message shows no toast.
     */
    private static void showUpdateMessage(Activity activity, BasicResponse response) {
        if (response != null) {
            if (!TextUtils.isEmpty(response.message)) {
                ToastUtils.showShort(activity, response.message);
            }
        }
    }
}
