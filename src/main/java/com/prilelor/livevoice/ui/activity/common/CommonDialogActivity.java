package com.prilelor.livevoice.ui.activity.common;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvefen.masti.R;

/**
 * A see-through screen that only shows a dialog, so a dialog can be opened from places without an
 * activity of their own (started with FLAG_ACTIVITY_NEW_TASK). The "dialog_from" extra tells
 * which dialog: "91" is the lucky-recharge notice of the wallet page. Closing the dialog closes
 * the screen; an unknown value closes it at once.
 */
public class CommonDialogActivity extends AppCompatActivity {

    public static final String EXTRA_DIALOG_FROM = "dialog_from";
    public static final String FROM_LUCKY_RECHARGE = "91";

    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra(EXTRA_DIALOG_FROM);
        if (!FROM_LUCKY_RECHARGE.equals(from)) {
            finish();
            return;
        }
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lucky_recharge_dialog_title)
                .setMessage(R.string.lucky_recharge_dialog_message)
                .setPositiveButton(R.string.lucky_recharge_dialog_ok, null)
                .setOnDismissListener(dialog -> finish())
                .create();
        mDialog.show();
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
