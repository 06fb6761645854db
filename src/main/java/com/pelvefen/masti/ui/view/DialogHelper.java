/*
 * Builds and shows dialogs for an Activity. One helper wraps a given view in a titleless Dialog
 * with a sized window and returns it without showing it. The others build and show AlertDialogs
 * with a list, a message, an optional title, and one or two buttons. Every show method first
 * returns silently when the activity is null or finishing, because showing on a dead window fails.
 * After showing, each applies the cancelable flag, and those with buttons turn off all-caps on
 * them. Overloads without a cancelable argument pass true.
 */
package com.pelvefen.masti.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prilelor.livevoice.utils.ScreenMetrics;

import app.resources2.ColorRes;

public abstract class DialogHelper {

    /**
     * The width is always set from widthDp via ScreenMetrics.dpToPx. Height is set only when
     * heightDp > 0, so passing 0 (or a negative value) keeps the window's default height. The
     * caller must still call show() on the returned dialog.
     */
    public static Dialog createDialog(final Activity activity, final View view, final int widthDp, final int heightDp) {
        Dialog dialog = new Dialog(activity);
        // Has to come before setContentView: Android throws if a window feature is requested after
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The attributes are edited, then written back with setAttributes below so the window
        // applies the new size.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenMetrics.dpToPx(activity, widthDp);
        if (heightDp > 0)
            lp.height = ScreenMetrics.dpToPx(activity, heightDp);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
        return dialog;
    }

    /**
     * Delegates with cancelable = true.
     */
    public static void showSingleButtonDialog(Activity activity, DialogInterface.OnClickListener onClickListener, int textResId) {
        DialogHelper.showSingleButtonDialog(activity, onClickListener, true, textResId);
    }

    public static void showSingleButtonDialog(Activity activity, DialogInterface.OnClickListener onClickListener, boolean cancelable, int textResId) {
        if(activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog dialog;

        // textResId names a string array: its entries are listed, and the listener gets the
        // index of the one tapped.
        dialog = new AlertDialog.Builder(activity)
                .setItems(textResId, onClickListener).show();
        // Set after show(), but it still governs back-key and outside-touch dismissal of the
        // dialog now on screen.
        dialog.setCancelable(cancelable);
    }

    public static void showConfirmDialog (Activity activity, String message, String okButtonText, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        if (activity == null || activity.isFinishing())
            return;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(okButtonText, onClickListener)
                .show();

        dialog.setCancelable (cancelable);

        // getButton returns the button only once the dialog has been shown and built, which is why
        // this follows show().
        final TextView okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        okButton.setAllCaps(false);
    }

    public static void showTwoButtonDialog(Activity activity, String message, String positiveText, String negativeText,
                                           DialogInterface.OnClickListener onClickListener, boolean cancelable) {

        if (activity == null || activity.isFinishing())
            return;

        // Both buttons share one listener, which tells them apart by its which argument:
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, onClickListener)
                .setNegativeButton(negativeText, onClickListener)
                .show();

        dialog.setCancelable (cancelable);

        final TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
    }

    /**
     * Same as showTwoButtonDialog, with cancelable fixed to true.
     */
    public static void showDefaultTwoButtonDialog(Activity activity, String message, String positiveText, String negativeText,
                                           DialogInterface.OnClickListener onClickListener) {
        showTwoButtonDialog (activity, message, positiveText, negativeText, onClickListener, true);
    }

    /**
     * Same flow as showTwoButtonDialog, with a title row added above the message.
     */
    public static void showTitledMessageDialog (Activity activity, String title, String message, String positiveText, String negativeText,
                                                DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        if (activity == null || activity.isFinishing())
            return;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onClickListener)
                .setNegativeButton(negativeText, onClickListener)
                .show();

        dialog.setCancelable (cancelable);

        final TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        negativeButton.setAllCaps(false);
        positiveButton.setAllCaps(false);
    }
}
