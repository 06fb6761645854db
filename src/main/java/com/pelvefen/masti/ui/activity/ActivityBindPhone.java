/*
 * Screen where a user picks a country calling code, types a phone number, has it checked by the
 * server and then confirms it on a verification-code screen; when that screen returns a token, the
 * number is posted as the account's new phone and the screen closes. The area pick arrives through
 * the event bus: the area views open a search screen, and a RequestPayload of type 14 reaches
 * handleEvent, which hands it to applyPhoneArea. The text watcher and isPhoneLengthValid only
 * change the send button's background and the clear icon. Pressing send or the keyboard action
 * always runs submit, which calls verifyPhoneInput.
 */
package com.pelvefen.masti.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.pelvefen.masti.model.retrofit.LoginApi;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.StatusBarUtils;

import app.storage.ScreenMetrics;
import events.EventBus;
import events.EventHandler;
import io.reactivex.functions.Consumer;
import live.notice.NoticeDialogManager;
import app.model.RequestPayload;
import app.resources2.ResourceIds3;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Registered with EventBus from onCreate until onDestroy so that area picks made on the search
 * screen reach handleEvent.
 */
public class ActivityBindPhone extends BaseActivity implements View.OnClickListener, EventHandler {
    private String from;
    /**
     * Calling code sent to checkPhoneVerify and the verify screen and used by the length rule; it
     * stays "886" until applyPhoneArea replaces it with the picked area's phone type.
     */
    private String phoneCode = "886";
    private ImageView arrowIcon;
    private ImageView clearIcon;
    private View sendButton;
    private EditText phoneInput;
    private View areaSelector;
    private TextView errorText;
    /**
     * Captured when input is verified, then reused by sendSmsCode and the phone update in
     * onActivityResult, so it holds the number as last submitted, not the live field text.
     */
    private String phoneNumber;
    private TextView phonePrefixText;
    private RoundRectImageView countryFlag;
    /**
     * Read from the "bind_biz_type" extra; start() never sets that extra, so it is null when the
     * screen is opened through start().
     */
    private String bindBizType;

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        from = getIntent().getStringExtra("from");
        bindBizType = getIntent().getStringExtra("bind_biz_type");
        setContentView(R.layout.activity_bind_phone);
        StatusBarUtils.setup(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.title);
        // The "rebind_phone" origin also makes sendSmsCode pass 1 instead of -1 to the verify
        // screen.
        if ("rebind_phone".equals(from)) {
            titleText.setText(getString(ResourceIds3.rebindPhoneTitle));
        }
        TextView contentText = findViewById(R.id.bind_phone_content);
        String str = getIntent().getStringExtra("content");
        // The layout's default text stays unless the caller passed non-blank content.
        if (!MimeUtils.isBlank(str)) {
            contentText.setText(str);
        }
        phonePrefixText = findViewById(R.id.phone_prefix);
        phonePrefixText.setOnClickListener(this);

        countryFlag = findViewById(R.id.country_flag);
        countryFlag.setRoundDp(ScreenMetrics.dpToPx(4.0F));
        countryFlag.setOnClickListener(this);

        arrowIcon = findViewById(R.id.area_arrow);
        arrowIcon.setOnClickListener(this);

        clearIcon = findViewById(R.id.clear_phone);
        clearIcon.setOnClickListener(this);

        sendButton = findViewById(R.id.send_button);
        // Only the background starts disabled; the click listener is still set, so a press always
        // reaches submit.
        sendButton.setBackgroundResource(R.drawable.bg_button_disabled);
        sendButton.setOnClickListener(this);
        findViewById(R.id.select_area_hint).setOnClickListener(this);
        findViewById(R.id.change_language).setOnClickListener(this);

        areaSelector = findViewById(R.id.area_selector);
        areaSelector.setOnClickListener(this);
        errorText = findViewById(R.id.error_text);

        phoneInput = findViewById(R.id.phone_input);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.setOnEditorActionListener((v1, actionId, event) -> onEditorAction(v1, actionId, event));
        UsageApiImpl.get().report(this, "event_bind_phone_show", from);
        reportPageShow();
    }

    private void reportPageShow() {
        CommonUtils.getMccCode();
    }

    /**
     * Next and Done both submit; returning false leaves the event unconsumed by this listener.
     */
    private boolean onEditorAction(TextView v1, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void verifyPhoneInput() {
        phoneNumber = phoneInput.getText().toString();

        // Area selector visibility means an area was picked, since applyPhoneArea is what shows
        // it. The three checks cover missing area and/or number, each with its own message and
        // report reason; for example, typing "123" with no area picked reports "no_area". Length
        // is not checked here.
        if (areaSelector.getVisibility() != View.VISIBLE && TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.errorNoPhoneNoArea);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityBindPhone.this, "event_user_login_btn_click", "no_phone_and_no_area");
            return;
        }
        if (areaSelector.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.errorNoPhone);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityBindPhone.this, "event_user_login_btn_click", "no_phone");
            return;
        }
        if (areaSelector.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.errorNoArea);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityBindPhone.this, "event_user_login_btn_click", "no_area");
            return;
        }

        errorText.setText("");
        errorText.setVisibility(View.GONE);
        // The server check's success goes to onVerifyResult and any failure to onVerifyError; the
        // subscription is handed to addDisposable.
        addDisposable(LoginApi.checkPhoneVerify(phoneCode, phoneNumber).subscribe(res -> onVerifyResult(res), err -> onVerifyError(err)));
    }

    /**
     * A failed check still continues to the SMS step, so a network error does not block binding.
     */
    private void onVerifyError(Throwable err) {
        err.printStackTrace();
        sendSmsCode();
    }

    /**
     * A null result or code 200 continues to the verify screen. Any other code opens no verify
     * screen and instead shows the server's notices as dialogs.
     */
    private void onVerifyResult(com.pelvefen.masti.model.gson.Gson_Result res) {
        if (res != null) {
            if (res.code == 200) {
                sendSmsCode();
            } else {
                UsageApiImpl.get().report(ActivityBindPhone.this, "event_user_login_btn_click", "phone_error");
                // the message carries a JSON list of notices to show
                Type type = new TypeToken<List<ItemLiveNotice>>() {

                }.getType();
                List<ItemLiveNotice> items = new Gson().fromJson(res.message, type);
                // When a notice dialog reports its id, that notice is marked read on the server.
                NoticeDialogManager noticeDialogManager = new NoticeDialogManager(this, noticeId -> markNoticeRead(String.valueOf(noticeId)), null, null);
                for (ItemLiveNotice item : items) {
                    noticeDialogManager.enqueueNotice(item);
                }
            }
        } else {
            sendSmsCode();
        }
    }

    @SuppressLint("CheckResult")
    private static void markNoticeRead(String noticeId) {
        // Uses the stored login token; the success handler does nothing and errors are only
        // printed.
        CommonLiveApiImpl.postNoticeRead(GeneralPreference.getToken(), String.valueOf(noticeId)).subscribe(res -> onNoticeReadResult(res), err -> logError(err));
    }

    private static void onNoticeReadResult(Gson_Result res) {
    }

    private static void logError(Throwable err) {
        err.printStackTrace();
    }

    private void sendSmsCode() {
        UsageApiImpl.get().report(ActivityBindPhone.this, "event_user_login_btn_click", "phone_send_sms_bind");
        boolean isRebind = "rebind_phone".equals(from);
        // Request code 110 is what onActivityResult matches; the fourth argument is 1 for a rebind
        // and -1 otherwise.
        ActivityBindPhoneVerifyCode.startForResult(this, phoneNumber, phoneCode, isRebind ? 1 : -1, 110, bindBizType);
    }

    private void applyPhoneArea(PhoneAreaData phoneArea) {
        phonePrefixText.setText(phoneArea.getPhonePrefix());
        ImageLoader.loadUrlKeyed(this, phoneArea.getCountryUrl(), countryFlag);
        // Showing the selector and hiding the hint is what verifyPhoneInput and isPhoneLengthValid
        // treat as an area having been chosen.
        findViewById(R.id.area_selector).setVisibility(View.VISIBLE);
        findViewById(R.id.select_area_hint).setVisibility(View.GONE);
        phoneCode = phoneArea.getPhoneType() + "";
        // The length cap is 10 characters for "91" and 11 for every other code, matching the upper
        // bounds in isPhoneLengthValid.
        if ("91".equals(phoneCode)) {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // The rule changed with the code, so the button is re-evaluated for the current text; for
        // example, 11 digits entered under "886" become invalid after switching to "91", and the
        // button goes back to disabled.
        if (isPhoneLengthValid(phoneInput.getText().length())) {
            sendButton.setBackgroundResource(R.drawable.bg_button_enabled);
        } else {
            sendButton.setBackgroundResource(R.drawable.bg_button_disabled);
        }
        // The picked country is also stored in GeneralPreference.
        CountryProperty countryProperty = new CountryProperty();
        countryProperty.setCountryCode(phoneArea.getCountryCode());
        countryProperty.setCountryName(phoneArea.getCountryName());
        GeneralPreference.setCountryProperty(countryProperty);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on every edit: empty text disables the button and hides the clear icon, a valid length
     * enables the button, and any other length keeps it disabled while the clear icon stays
     * visible.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int phoneLength = s.length();
            if (phoneLength == 0) {
                sendButton.setBackgroundResource(R.drawable.bg_button_disabled);
                clearIcon.setVisibility(View.GONE);
            } else if (isPhoneLengthValid(phoneLength)) {
                sendButton.setBackgroundResource(R.drawable.bg_button_enabled);
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                sendButton.setBackgroundResource(R.drawable.bg_button_disabled);
                clearIcon.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // code "91" needs exactly 10 digits, other codes 4 to 11; the area must be chosen
    private boolean isPhoneLengthValid(int phoneLength) {
        // Because the hint stays visible until an area is picked, every length is invalid before a
        // pick, even under the default "886". After a pick, "91" with 9 digits gives false, and
        // another code with 8 digits gives true.
        if ("91".equals(phoneCode)) {
            return phoneLength == 10 && findViewById(R.id.select_area_hint).getVisibility() != View.VISIBLE;
        } else {
            return phoneLength > 3 && phoneLength < 12 && findViewById(R.id.select_area_hint).getVisibility() != View.VISIBLE;
        }
    }

    /**
     * Sets only "from" and "content"; the business type extra is left unset.
     */
    public static void start(Context context, String from, String content) {
        Intent intent = new Intent(context, ActivityBindPhone.class);
        intent.putExtra("from", from);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public boolean getSupportedEventTypes(Object object) {
        // handleEvent casts without its own instanceof check, so it depends on receiving only
        // objects accepted here.
        return object instanceof RequestPayload && ((RequestPayload) object).type == 14L;
    }

    @Override
    public void handleEvent(Object object) {
        RequestPayload requestPayload = (RequestPayload) object;
        if (requestPayload.type == 14L) {
            applyPhoneArea(requestPayload.phoneArea);
        }

    }

    @Override
    public void handleError(Throwable err) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 pairs with the request in sendSmsCode and 33 is the success code checked here. A
        // missing result or token closes the screen without any update.
        if (requestCode == 110 && resultCode == 33) {
            if (data == null || data.getStringExtra("validateToken") == null) {
                finish();
                return;
            }
            // Posts the returned token together with the number saved at submit time. The raw
            // Consumer's accept casts the item and delegates to handlePhoneUpdateResult.
            addDisposable(InvitedJoinPlanApi.postPhoneUpdate(data.getStringExtra("validateToken"), phoneNumber).subscribe(new Consumer() {
                public void handlePhoneUpdateResult(com.pelvefen.masti.model.gson.Gson_Result t) {
                    // A null result returns early and leaves the screen open. Otherwise any
                    // non-blank server message is shown as a toast before closing.
                    if (isFinishing() || t == null) {
                        return;
                    }
                    if (!MimeUtils.isBlank(t.message)) {
                        ToastUtils.showShortToast(getApplicationContext(), t.message);
                    }
                    finish();
                }

                @Override
                public void accept(Object obj) {
                    handlePhoneUpdateResult((com.pelvefen.masti.model.gson.Gson_Result) obj);
                }
            }, err -> logPhoneUpdateError(err)));
        }

    }

    /**
     * A failed update is only printed and the screen stays open.
     */
    private static void logPhoneUpdateError(Throwable err) {
        err.printStackTrace();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every area-related view opens the phone code search, tagged "BindPhone"; the chosen area
        // comes back through the event bus, not as an activity result.
        if (id == R.id.phone_prefix
                || id == R.id.area_layout
                || id == R.id.area_arrow
                || id == R.id.area_selector
                || id == R.id.select_area_hint) {
            Intent intent = new Intent(this, ActivityPhoneCodeSearch.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", "BindPhone");
            startActivity(intent);
        } else if (id == R.id.clear_phone) {
            // Clearing the text fires the watcher with length 0, which disables the button and
            // hides this icon.
            phoneInput.setText("");
        } else if (id == R.id.send_button) {
            submit();
        } else if (id == R.id.change_language) {
            ActivityChangeAppLanguage.start(this, true);
        }
    }

    /**
     * Single entry point for both the send button and the keyboard action.
     */
    private void submit() {
        verifyPhoneInput();
    }


}
