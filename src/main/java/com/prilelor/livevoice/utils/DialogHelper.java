/*
 * Shows one content view in a Dialog pinned to the bottom of the screen at full width, and keeps
 * that dialog in a field so dismiss() and setOnDismissListener can reach it later. The short show
 * methods chain down to the seven-argument showDialog. Where the caller gives no value, they fill
 * in window type -1, height 0, closing on outside touch, and no listener.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.resources2.StringResources;

/** A bottom dialog around one content view; the view closes it through {@link DismissCallback}. */
public class DialogHelper implements DismissCallback {

    /**
     * Holds only the latest shown dialog; null before the first show and after dismiss(), so
     * dismiss() closes only that one.
     */
    private Dialog dialog;

    @Override
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Cleared so that a later setOnDismissListener or dismiss call does nothing until a
            // new dialog is shown.
            this.dialog = null;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (this.dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void showDialog(Context context, View content, int type, int height, boolean multiple, boolean outsideTouchable, DialogInterface.OnDismissListener listener) {
        if (context == null) {
            return;
        } else if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }

        if (multiple) {
            this.dialog = new Dialog(context, StringResources.dialogThemeMultiple);
        } else {
            this.dialog = new Dialog(context, StringResources.dialogTheme);
        }
        this.dialog.setCanceledOnTouchOutside(outsideTouchable);
        this.dialog.setContentView(content);
        if (listener != null) {
            this.dialog.setOnDismissListener(listener);
        }
        Window win = this.dialog.getWindow();

        // -1 means the caller gave no window type, so the ordinary application window type is
        // used.
        if (-1 == type) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        win.setType(type);

        WindowManager.LayoutParams wAttr = win.getAttributes();
        wAttr.gravity = Gravity.BOTTOM;

        wAttr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A height of zero or less keeps the window's own height; showDialogCancelable, for
        // example, passes 0.
        if (height > 0) {
            wAttr.height = height;
        }
        win.setAttributes(wAttr);

        try {
            // Any exception from show() is printed and dropped, and the field still refers to the
            // dialog that was not shown.
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogWithHeight(Context context, View content, int height, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // Here cancelable fills the multiple parameter, so it picks between the two dialog themes.
        showDialog(context, content, -1, height, cancelable, true, listener);
    }

    public void showDialogWithListener(Context context, View content, boolean cancelable, DialogInterface.OnDismissListener listener) {
        showDialogCancelable(context, content, cancelable, true, listener);
    }

    public void showDialog(Context context, View content, boolean cancelable) {
        // Chains through showSimpleDialog, showDialogWithListener and showDialogCancelable, ending
        // with type -1, height 0, outside touch enabled and no listener.
        showSimpleDialog(context, content, cancelable);
    }

    public void showSimpleDialog(Context context, View content, boolean cancelable) {
        showDialogWithListener(context, content, cancelable, null);
    }

    public void showDialogCancelable(Context context, View content, boolean cancelable, boolean outsideTouchable, DialogInterface.OnDismissListener listener) {
        showDialog(context, content, -1, 0, cancelable, outsideTouchable, listener);
    }

}
