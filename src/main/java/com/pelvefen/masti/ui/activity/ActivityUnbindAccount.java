/*
 * Shows one linked sign-in account, either the phone (type 0) or a social account (types 1, 2, 5),
 * and lets the user change the phone, set or reset the password, or unbind the social account. The
 * start method packs the extras that onCreate reads to fill the header and wire the password and
 * unbind rows. Unbinding passes through verification screens whose results return through
 * onActivityResult, then a confirm dialog, then the server call. The type field and the
 * validateToken saved from verification are shared across these steps.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ResourceIds3;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.pelvefen.masti.ui.view.DialogHelper;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;

public class ActivityUnbindAccount extends BaseActivity {
    private int type;
    private String validateToken;
    private TextView hintView;

    /**
     * Runs when the unbind request answers. Any server message is shown as a toast, and the screen
     * closes only when the result reports success.
     */
    private void onUnbindResult(Gson_Result gsonResult) {
        // The response arrives asynchronously, so the activity may already be closing; in that
        // case neither the toast nor finish is attempted.
        if (isFinishing()) {
            return;
        }
        if (!MimeUtils.isBlank(gsonResult.message)) {
            ToastUtils.showShortToast(getApplicationContext(), gsonResult.message);
        }
        if (gsonResult.isOk()) {
            finish();
        }
    }

    private void unbindThirdParty(int type, String token) {
        // Failures are only printed to the log. The user gets no toast, and the screen stays open.
        InvitedJoinPlanApi.postThirdUnbound(type, token).subscribe(gson -> onUnbindResult(gson), e -> {
            logError(e);
        });
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * dialogType picks the action on confirm: 1 sends the user to bind a phone, and any other
     * value, here 9, unbinds using the given token.
     */
    private void showConfirmDialog(final int dialogType, String message, final String token) {
        DialogHelper.showDefaultTwoButtonDialog(this, message, getString(ResourceIds3.confirm), getString(ResourceIds3.cancel),
                (dialog, which) -> onConfirmDialogClick(dialogType, token, dialog, which));
    }

    private void onPhoneVerifyClick(boolean needBindPhone, String phone, String countryCode, View v) {
        // An account that must first bind a phone gets a confirm dialog that leads to the
        // bind-phone screen instead of unbinding.
        if (needBindPhone) {
            showConfirmDialog(1, getString(ResourceIds3.unbind_need_bind_phone), null);
        } else {
            if (type == 0) { // phone
                // Request code 101 is matched in onActivityResult; a result of 33 there opens the
                // rebind-phone screen.
                ActivityBindPhoneVerifyCode.start(this, phone, countryCode, 0, 101);
            } else {  // social
                // validateToken is set only by a successful request-102 result. After one
                // verification, later taps skip straight to the confirm dialog.
                if (validateToken == null) {
                    ActivityBindPhoneVerifyCode.start(this, phone, countryCode, 2, 102);
                } else {
                    // Types 1, 2 and 5 map to their provider names; any other type fills the
                    // message with an empty name.
                    showConfirmDialog(9, String.format(getString(ResourceIds3.unbind_confirm),
                            type == 1 ? "Facebook" : type == 2 ? "Google" : type == 5 ? "Twitter" : ""), validateToken);
                }
            }
        }
    }

    private void onPasswordVerifyClick(int passwordStatus, String actionName, String phone, String countryCode, View v) {
        // A passwordStatus of 0 blocks the action with a toast; 2 switches the row label to the
        // reset wording (see onCreate).
        if (passwordStatus == 0) {
            ToastUtils.showShortToast(v.getContext(), getString(ResourceIds3.password_not_set));
            return;
        }
        ActivityLoginPhoneVerifyCode.launchSetPassword(this, actionName, phone,
                countryCode, UserManager.getInstance(this).getResetPswToken(), "2", passwordStatus, "false");
    }

    private void onConfirmDialogClick(int dialogType, String token, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                if (dialogType == 1) { //绑定手机
                    // finish runs before the return, so this screen is not left under the
                    // bind-phone flow.
                    ActivityBindPhone.start(this, "unbind_need", null);
                    finish();
                    return;
                }
                // The token is validateToken for dialog 9; the unbind uses the account type read
                // in onCreate.
                unbindThirdParty(type, token);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }

    private void onWarnDialogClick(DialogInterface dialog, int which) {
        // Confirming the warning closes the whole screen, so a warning keeps the user from acting
        // on this account.
        finish();
        dialog.dismiss();
    }

    public static void start(Context context, int type, String title, boolean needBindPhone,
                             String phone, String countryCode, String warnInfo,int passwordStatus) {
        // Each extra key must match the key read in onCreate. For social types the title extra is
        // shown as the account name.
        Intent intent = new Intent(context, ActivityUnbindAccount.class);
        intent.putExtra("type", type);
        intent.putExtra("title_name", title);
        intent.putExtra("need_bind_phone", needBindPhone);
        intent.putExtra("warn_info", warnInfo);
        intent.putExtra("password_status", passwordStatus);
        intent.putExtra("extra_verify_phone_number", phone);
        intent.putExtra("extra_verify_country_code", countryCode);
        context.startActivity(intent);
    }

    private void showWarnInfo(String warnInfo) {
        DialogHelper.showConfirmDialog(this,
                warnInfo,
                getString(ResourceIds3.confirm),
                (dialog, which) -> onWarnDialogClick(dialog, which), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 33 from the phone verification (request 101) leads to the rebind-phone screen and
        // closes this one.
        if (requestCode == 101 && resultCode == 33) {
            ActivityBindPhone.start(this, "rebind_phone", getString(ResourceIds3.rebind_phone));
            finish();
        } else if (requestCode == 102 && resultCode == 33 && data != null && !MimeUtils.isBlank(data.getStringExtra("validateToken"))) {
            // Shows the hint row once the account is verified, then asks for the final unbind
            // confirmation.
            hintView.setVisibility(View.VISIBLE);
            validateToken = data.getStringExtra("validateToken");
            String title;
            if (type == 1) {
                title = String.format(getString(ResourceIds3.unbind_confirm), "Facebook");
            } else if (type == 2) {
                title = String.format(getString(ResourceIds3.unbind_confirm), "Google");
            } else if (type == 5) {
                title = String.format(getString(ResourceIds3.unbind_confirm), "Twitter");
            } else {
                title = String.format(getString(ResourceIds3.unbind_confirm), "");
            }
            showConfirmDialog(9, title, validateToken);
        } else if (resultCode == 1004) {
            setResult(1004);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_account);
        StatusBarUtils.apply(this);
        TextView titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        boolean needBindPhone = intent.getBooleanExtra("need_bind_phone", false);
        type = intent.getIntExtra("type", 0);
        ImageView iconView = findViewById(R.id.iv_account_icon);
        TextView infoView = findViewById(R.id.tv_account_info);
        TextView bindInfoView = findViewById(R.id.tv_bind_info);
        hintView = findViewById(R.id.tv_hint);
        if (type == 0) {
            titleView.setText("Phone");
            iconView.setImageResource(R.drawable.ic_phone);
            infoView.setText(intent.getStringExtra("extra_verify_phone_number"));
            findViewById(R.id.layout_password).setVisibility(View.VISIBLE);
            bindInfoView.setText(getString(ResourceIds3.change_phone));
            bindInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_bind_info_phone, 0, 0, 0);
        } else { // social
            // The password row is hidden for social accounts, though its click listener is still
            // set below.
            findViewById(R.id.layout_password).setVisibility(View.GONE);
            if (type == 1) {
                titleView.setText("Facebook");
                iconView.setImageResource(R.drawable.ic_facebook);
            } else if (type == 2) {
                titleView.setText("Google");
                iconView.setImageResource(R.drawable.ic_google);
            } else if (type == 5) {
                titleView.setText("Twitter");
                iconView.setImageResource(R.drawable.ic_twitter);
            }
            infoView.setText(intent.getStringExtra("title_name"));
            bindInfoView.setText(getString(ResourceIds3.unbind));
            bindInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        String phone = intent.getStringExtra("extra_verify_phone_number");
        String countryCode = intent.getStringExtra("extra_verify_country_code");
        int passwordStatus = intent.getIntExtra("password_status", 0);
        TextView actionTxt = findViewById(R.id.tv_password_action);
        String defaultActionText = getString(ResourceIds3.password_action);
        // For example, a passwordStatus of 2 shows the reset label; 0 and 1 both keep the default
        // label.
        String actionText = passwordStatus == 2 ? getString(ResourceIds3.password_reset_action) : defaultActionText;
        actionTxt.setText(actionText);
        actionTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_password, 0, 0, 0);
        // The lambdas capture these locals, so the values read at creation are used for every
        // later click.
        findViewById(R.id.layout_password).setOnClickListener(v -> onPasswordVerifyClick(passwordStatus, actionText, phone, countryCode, v));
        findViewById(R.id.layout_unbind).setOnClickListener(v -> onPhoneVerifyClick(needBindPhone, phone, countryCode, v));

        String warnInfo = intent.getStringExtra("warn_info");
        // A non-blank warning opens the blocking warning dialog as soon as the screen is built.
        if (!MimeUtils.isBlank(warnInfo)) {
            showWarnInfo(warnInfo);
        }
    }
}
