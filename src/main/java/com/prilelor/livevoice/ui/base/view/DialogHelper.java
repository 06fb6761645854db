package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The dialogs of CommonDialogs under the name most callers use, plus createDialog, which is
 * com.pelvefen.masti.ui.view.DialogHelper's (a window with the dialog background).
 */
public abstract class DialogHelper extends CommonDialogs {

    public static Dialog createDialog(Activity activity, View view, int widthDp, int heightDp) {
        return com.pelvefen.masti.ui.view.DialogHelper.createDialog(activity, view, widthDp, heightDp);
    }
    // Kotlin does not reach a supertype's nested types through a subclass, so Kotlin callers
    // name these (the CommonDialogs callbacks) here.
    public interface ConfirmCancelCallback extends CommonDialogs.ConfirmCancelCallback {
    }

    public interface DialogCallback extends ConfirmCancelCallback, CommonDialogs.DialogCallback {
    }

    public interface InputDialogCallback extends CommonDialogs.InputDialogCallback {
    }
}
