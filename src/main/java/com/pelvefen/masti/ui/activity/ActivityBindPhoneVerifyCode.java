/*
 * Sends an SMS code to the phone number passed in the intent, then checks the 4-digit code the
 * user types. A bizType of -1 runs the phone-bind requests; any other value runs the
 * send-and-validate requests. onCreate reads the intent extras, wires the views, requests the
 * first code and starts a countdown on the handler, and the resend button only gets a click
 * listener once that countdown ends. A successful check sets a result code, and for validation
 * possibly a validateToken extra, then finishes.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultValidateToken;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.resources2.ResourceIds3;

public class ActivityBindPhoneVerifyCode extends BaseActivity implements View.OnClickListener {
    private String countryCode;
    private String phoneNumber;
    /**
     * Read from the BIZ_TYPE extra, defaulting to -1 when it is absent; it picks the title text
     * and decides which pair of API calls requestSendCode and requestVerify use.
     */
    private int bizType;
    /**
     * Passed through to both bind requests; start() sets it to an empty string.
     */
    private String bindBizType;

    private TextView nextButton;
    private TextView resendButton;
    private VerificationCodeEditText codeEditText;
    private ProgressDialog progressDialog;

    /**
     * Enables Next only while the field holds exactly 4 characters: typing the fourth digit
     * enables it, and deleting one or pasting a fifth disables it again.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 4) {
                enableNextButton();
            } else {
                disableNextButton();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Counted down by countdownRunnable and never reset, so the resend wait happens once per
     * screen.
     */
    private int countdownSeconds = 60;
    private Handler handler = new Handler();
    // Ticks the resend countdown once per second; re-enables resend when it runs out
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The check uses the value from before the decrement. When previous is 1 the label
            // shows "(0s)" and another tick is posted, and on that next tick previous is 0, so the
            // else branch runs and countdownSeconds ends at -1.
            int previous = countdownSeconds;
            countdownSeconds -= 1;
            if (previous > 0) {
                resendButton.setTextColor(Color.parseColor("#c2c4cb"));
                resendButton.setText(getString(ResourceIds3.resend_code) + "(" + countdownSeconds + "s)");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                disableNextButton();
                resendButton.setTextColor(Color.parseColor("#ffc300"));
                resendButton.setText(getString(ResourceIds3.resend_code));
                // This is the only place resend gets a click listener, so taps on it do nothing
                // until the first countdown has run out.
                resendButton.setOnClickListener(ActivityBindPhoneVerifyCode.this);
            }
        }
    };

    /**
     * The extra keys written here must match the keys onCreate reads. The caller receives the
     * setResult codes set in handleValidateResult and handleBindResult.
     */
    public static void startForResult(Activity activity, String phoneNumber, String countryCode,
                                      int bizType, int requestCode, String bindBizType) {
        Intent t = new Intent(activity, ActivityBindPhoneVerifyCode.class);
        t.putExtra("extra_verify_country_code", countryCode);
        t.putExtra("extra_verify_phone_number", phoneNumber);
        t.putExtra("BIZ_TYPE", bizType);
        t.putExtra("bind_biz_type", bindBizType);
        activity.startActivityForResult(t, requestCode);
    }

    public static void start(Activity activity, String phoneNumber, String countryCode, int bizType,
                             int requestCode) {
        // Passes an empty bindBizType, which is only sent to the server when bizType is -1.
        startForResult(activity, phoneNumber, countryCode, bizType, requestCode, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent t = getIntent();
        countryCode = t.getStringExtra("extra_verify_country_code");
        phoneNumber = t.getStringExtra("extra_verify_phone_number");
        bizType = t.getIntExtra("BIZ_TYPE", -1);
        bindBizType = t.getStringExtra("bind_biz_type");

        setContentView(R.layout.activity_bind_phone_verify_code);
        StatusBarUtils.setStatusBar(this);

        // Only 0, 2, 3 and 4 have their own titles, so -1, 1 and any other value get the default
        // title.
        if (bizType == 0){
            ((TextView)findViewById(R.id.tv_title)).setText(getString(ResourceIds3.verify_title_biz_type_0));
        }else if (bizType == 2) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.verify_title_biz_type_2));
        } else if (bizType == 3) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.verify_title_biz_type_3));
        } else if (bizType == 4) {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.verify_title_biz_type_4));
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(getString(ResourceIds3.verify_title_default));
        }

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());


        resendButton = (TextView) findViewById(R.id.tv_resend);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);


        codeEditText = (VerificationCodeEditText) findViewById(R.id.et_verify_code);
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.requestFocus();
        codeEditText.addTextChangedListener(codeWatcher);
        codeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Routes the keyboard's Next or Done action to the same 4-digit check that the Next button
        // relies on.
        codeEditText.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));

        resendButton = (TextView) findViewById(R.id.tv_resend);

        ((TextView) findViewById(R.id.tv_phone_number)).setText("+" + countryCode + " " + phoneNumber);

        // The first code is requested as soon as the screen opens. The first countdown tick runs
        // on a later pass of the main loop and shows "(59s)".
        requestSendCode();
        handler.post(countdownRunnable);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Other editor actions are ignored, and fewer or more than 4 characters submit nothing.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            if (codeEditText != null && codeEditText.getText() != null
                    && codeEditText.getText().length() == 4) {
                submitCode();
            }
        }

        // Returning false marks the action as not handled, so the keyboard's default handling
        // still runs after a submit.
        return false;
    }

    private void enableNextButton() {
        nextButton.setEnabled(true);
    }

    private void disableNextButton() {
        nextButton.setEnabled(false);
    }

    private void hideKeyboard() {
        if (codeEditText != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused window token there is nothing to hide; the null check only guards
            // against a missing field.
            im.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            // Both buttons report the same event name and are told apart by the second value.
            UsageApiImpl.get().report(this, "event_login_sms_next_click", "sms_next");
            submitCode();
        } else if (id == R.id.tv_resend) {
            UsageApiImpl.get().report(this, "event_login_sms_next_click", "sms_resend");
            requestSendCode();
            hideKeyboard();
        }
    }

    private void submitCode() {
        // The dialog is shown before the request starts, because the result and error handlers are
        // the ones that dismiss it.
        showProgressDialog();
        requestVerify();
        hideKeyboard();
    }

    // A biz type of -1 means the phone is being bound; other values go through code validation
    private void requestSendCode() {
        if (bizType == -1) {
            InvitedJoinPlanApi.postSendBindSms(phoneNumber, countryCode, bindBizType)
                    .subscribe(this::showSendResultMessage, ActivityBindPhoneVerifyCode::onSendBindSmsError);
        } else {
            InvitedJoinPlanApi.getValidateCodeSend(bizType, countryCode, phoneNumber)
                    .subscribe(this::handleSendCodeResult, ActivityBindPhoneVerifyCode::onSendCodeError);
        }
    }

    private void requestVerify() {
        // Each error path prints the stack trace and then dismisses the dialog and shows the error
        // message through handleVerifyError.
        if (bizType == -1) {
            InvitedJoinPlanApi.postBindSms(countryCode, phoneNumber, codeEditText.getText().toString(), bindBizType)
                    .subscribe(this::handleBindResult, throwable -> {
                        onBindSmsError(throwable);
                        handleVerifyError(throwable);
                    });
        } else {
            InvitedJoinPlanApi.postValidateCodeCheck(bizType, codeEditText.getText().toString()
                    , phoneNumber).subscribe(this::handleValidateResult, throwable -> {
                        onValidateCodeError(throwable);
                        handleVerifyError(throwable);
                    });
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(ResourceIds3.loading));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback stops countdownRunnable from reposting itself and
        // touching views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void handleVerifyError(Throwable throwable) {
        // If the activity is already finishing, the toast and the dialog dismissal are both
        // skipped.
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (!MimeUtils.isBlank(throwable.getMessage())) {
            ToastUtils.showToast(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Only shows the server message; the countdown is not affected by the send result.
     */
    private void handleSendCodeResult(Gson_Result result) {
        if (isFinishing()) {
            return;
        }
        if (!MimeUtils.isBlank(result.message)) {
            ToastUtils.showToast(getApplicationContext(), result.message, Toast.LENGTH_LONG);
        }
    }

    private static void onSendCodeError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void handleValidateResult(Gson_Result result) {
        // A null result returns before the dialog is dismissed.
        if (isFinishing() || result == null) {
            return;
        }

        dismissProgressDialog();
        if (!MimeUtils.isBlank(result.message)) {
            ToastUtils.showToast(getApplicationContext(), result.message, Toast.LENGTH_LONG);
        }

        if (result.isOk()) {
            // bizType 4 finishes with result code 1007 and no extras, whether or not data is
            // present.
            if (bizType == 4){
                setResult(1007);
                finish();
                return;
            }

            // For other biz types, success with null data leaves the screen open with the dialog
            // already dismissed.
            if (result.data != null) {
                Intent t = new Intent();
                // The cast assumes the validate response's data is a ResultValidateToken.
                t.putExtra("validateToken", ((ResultValidateToken) result.data).validateToken);
                setResult(33, t);
                finish();

            }
        }
    }

    private static void onValidateCodeError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void showSendResultMessage(Gson_Result result) {
        if (isFinishing()) {
            return;
        }
        if (!MimeUtils.isBlank(result.message)) {
            ToastUtils.showToast(getApplicationContext(), result.message, Toast.LENGTH_LONG);
        }
    }

    private static void onSendBindSmsError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void handleBindResult(Gson_Result result) {
        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();
        if (!MimeUtils.isBlank(result.message)) {
            ToastUtils.showToast(getApplicationContext(), result.message, Toast.LENGTH_LONG);
        }

        if (result.isOk()) {
            // Binding returns result code 33 with no extras, unlike the validate path, which adds
            // validateToken.
            setResult(33);
            finish();
        }
    }

    private static void onBindSmsError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
