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
}
