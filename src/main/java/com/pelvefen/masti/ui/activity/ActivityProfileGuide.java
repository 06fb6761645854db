/*
 * Onboarding screen that collects a nickname, a gender, a country and an optional cropped avatar,
 * then uploads them as one multipart profile update. onCreate deletes any cached profile.jpg and
 * registers for bus events; initView pre-fills fields from UserManager and picks a country from
 * the device MCC. Later RequestPayload events of type 14 from the country search screen can
 * replace that country. The avatar path runs from the permission request through the picker
 * (request code 1) and startUCrop into user/profile.jpg, and submitProfile uploads that file only
 * if it exists. A successful save stores the returned user in UserManager and hands off to the
 * follow guide, while the static deep-link fields on ActivityMainPage are shared with the main
 * screen.
 */
package com.pelvefen.masti.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.item.entity.ResultUpdateUserInfo;
import com.pelvefen.masti.model.phonecodesearch.PhoneArea;
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData;
import com.pelvefen.masti.model.retrofit.TagApi;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageCountry;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageInfo;
import com.pelvefen.masti.util.NormalUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.FileUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultDeepLink;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.uikit.util.TextViewUtils;
import com.yalantis.ucrop.UCrop;

import events.EventBus;
import events.EventHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Locale;

import resources.StringIds;

import app.floatview.FloatViewManager;

import quaratro.GlobalQuaratroManager;

import app.model.RequestPayload;

import app.analytics.AnalyticsUtils;

import app.storage.StoragePaths;

import permission.PermissionRequester;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registers itself on the EventBus in onCreate and unregisters in onDestroy, so country picks from
 * the search screen only reach it while it is alive.
 */
public class ActivityProfileGuide extends BaseActivity implements View.OnClickListener, EventHandler {
    private ImageView avatarView;
    private EditText  nicknameInput;
    private RadioButton sexOneRadio;
    private RadioButton sexTwoRadio;
    private TextView saveButton;
    private ProgressDialog progressDialog;
    // Names of the fields still missing, reported with analytics events
    private StringBuilder missingFields = new StringBuilder();
    /**
     * Stays null until showCountry runs. validateInput refuses to submit while it is null, and
     * submitProfile relies on that when it calls getCountryCode.
     */
    private PhoneAreaData selectedCountry = null;

    /**
     * Only hides the nickname error once text is present. Showing it again when the field is
     * cleared is left to validateInput.
     */
    TextWatcher nicknameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                // The listener can fire while the activity is closing, so the view lookup is
                // skipped then.
                if (!isFinishing()) {
                    findViewById(R.id.nickname_error).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * True only when the chosen language is not English, a country code is stored, and that
     * language is listed for the matching country. For example, language "en" returns false at
     * once, while a non-English language is true only if some LanguageCountry with the stored code
     * lists it.
     */
    private boolean isLanguageAvailable() {
        String deviceCountryCode = GeneralPreference.getCountryCode2();
        // English is the fallback when no language was ever selected, which makes the method
        // return false.
        String language = SharedPrefs.getSelectLanguage(getApplicationContext(), Locale.ENGLISH.getLanguage());
        if (!Locale.ENGLISH.getLanguage().equals(language) && !MimeUtils.isBlank(deviceCountryCode)) {
            List<LanguageCountry> countryList = NormalUtils.getLanguageCountries();
            for (LanguageCountry country : countryList) {
                if (country.countryCode.equalsIgnoreCase(deviceCountryCode)) {
                    for (LanguageInfo info : country.getLanguageInfos()) {
                        if (info.getLanguageType().equalsIgnoreCase(language)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called from the deep-link lookup. The action it stores on ActivityMainPage is what
     * submitProfile later checks to decide between the "ok_" and "delay_" analytics labels.
     */
    private static void storeDeepLinkAction(Gson_Result result) {
        if (result.isOk()) {
            ActivityMainPage.pendingDeepLinkAction = ((ResultDeepLink) result.data).action;
        }
    }

    /**
     * Asks the server for the action behind a pending deep link, tagged with "launch_page".
     * Failures are only printed, which leaves the action null.
     */
    private void resolveDeepLink() {
        String url = ActivityMainPage.pendingDeepLinkUrl;
        if (!MimeUtils.isBlank(url)) {
            CommonLiveApiImpl.getDeepLinkAction(url, "launch_page")
                    .subscribe(result -> storeDeepLinkAction(result), e -> logError(e));
        }
    }

    /**
     * Runs all three checks without stopping early, so every error label is shown at once and
     * missingFields names each gap. With a blank nickname, a gender set and no country, stored
     * country "XX" and language "en", it builds "nickname_languageXX_en" and returns false.
     */
    private boolean validateInput() {
        // Guards against a call before initView has bound the views.
        if (nicknameInput == null) return false;
        missingFields.setLength(0);
        boolean valid = true;

        if (MimeUtils.isBlank(nicknameInput.getText().toString())) {
            findViewById(R.id.nickname_error).setVisibility(View.VISIBLE);
            missingFields.append("nickname_");
            valid = false;
        } else {
            findViewById(R.id.nickname_error).setVisibility(View.INVISIBLE);
        }

        // Gender counts as given if either radio is checked or UserManager already holds a
        // non-zero sex.
        if (!sexOneRadio.isChecked() && !sexTwoRadio.isChecked()
                && UserManager.getInstance(getApplicationContext()).getSex() == 0) {
            findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
            missingFields.append("gender_");
            valid = false;
        } else {
            findViewById(R.id.gender_error).setVisibility(View.INVISIBLE);
        }

        if (selectedCountry == null) {
            String country = GeneralPreference.getCountryCode2();
            String language = SharedPrefs.getSelectLanguage(getApplicationContext(), Locale.ENGLISH.getLanguage());
            // Unlike the other labels, this one records the stored country code and language so
            // analytics shows the context in which no country was chosen.
            missingFields.append("language" + country + "_" + language);
            findViewById(R.id.country_error).setVisibility(View.VISIBLE);
            valid = false;
        } else {
            findViewById(R.id.country_error).setVisibility(View.INVISIBLE);
        }
        return valid;
    }

    /**
     * Safe to call repeatedly: it only dismisses a dialog that exists, is showing, and belongs to
     * a live activity.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        // Uses the decor view's window token, so it works no matter which view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Any change in the sex group clears the gender error. The group and the id are not inspected.
     */
    private void hideGenderError(RadioGroup group, int checkedId) {
        findViewById(R.id.gender_error).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void handleError(Throwable e) {
    }

    /**
     * The picker result comes back to onActivityResult under request code 1. If no app handles
     * ACTION_PICK, GET_CONTENT is tried, and a toast is shown only if both launches throw.
     */
    private void handleImagePermission(Boolean grant) {
        if (grant) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, 1);
            } catch (Exception ex) {
                Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
                getContentIntent.setType("image/*");
                try {
                    startActivityForResult(getContentIntent, 1);
                } catch (Exception innerEx) {
                    ToastUtils.showShortToast(getApplicationContext(), "not supported, please choose other app");
                }
            }
        } else {
            ToastUtils.showShortToast(this, getString(StringIds.permission_denied));
        }
    }

    private void requestImagePermission() {
        // The permission set comes from AppUtils for "img". Errors from the request are swallowed,
        // so the picker simply does not open.
        new PermissionRequester(this).request(AppUtils.getStoragePermission("img"))
                .subscribe(b -> handleImagePermission(b), e -> ignoreError(e));
    }

    private static void ignoreError(Throwable e) {
    }

    /**
     * Creates the dialog once and reuses it on later saves.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(StringIds.loading));
            progressDialog.setIndeterminate(true);
        }
        // The dialog may still be built here, but it is never shown on a finishing activity, since
        // that would fail.
        if (isFinishing()) return;
        progressDialog.show();
    }

    private void openFollowGuide() {
        Intent intent = new Intent(this, ActivityFollowGuide.class);
        if (selectedCountry != null) {
            // The extra is added only when a country was chosen. After validation this is always
            // the case on the exit path.
            intent.putExtra("SelectCountryCode", selectedCountry.getCountryCode());
        }
        // CLEAR_TOP removes any copy of the follow guide already above it in the task, so a fresh
        // one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reached from the MCC match in initView and from bus events of type 14. Setting
     * selectedCountry here is what lets validateInput pass the country check.
     */
    private void showCountry(PhoneAreaData areaData) {
        selectedCountry = areaData;
        TextView countryName = findViewById(R.id.country_name);
        countryName.setText(areaData.getCountryName());
        ImageView countryIcon = findViewById(R.id.country_flag);
        ImageLoader.loadUrlKeyed(this, areaData.getCountryUrl(), countryIcon);
        countryIcon.setVisibility(View.VISIBLE);
    }

    private void submitProfile() {
        showProgress();
        File file = new File(StoragePaths.getCachePath("user/profile.jpg"));
        // Starts from the stored sex and lets a checked radio override it. For example, stored 0
        // with the second radio checked sends 2, and stored 1 with no radio checked sends 1.
        int sex = UserManager.getInstance(getApplicationContext()).getSex();
        if (sexOneRadio.isChecked()) {
            sex = 1;
        } else if (sexTwoRadio.isChecked()) {
            sex = 2;
        }
        MultipartBody.Part photoPart = null;
        // profile.jpg exists only after a crop in this session, because onCreate deletes it.
        // Without one, the update is sent with a null photo part.
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            photoPart = MultipartBody.Part.createFormData("faceFile", file.getName(), requestBody);
        }
        // selectedCountry is non-null here because onClick only calls this after validateInput
        // returns true.
        TagApi.updateUserInfo(nicknameInput.getText().toString(), sex, selectedCountry.getCountryCode(), photoPart)
                .subscribe(new Observer<com.pelvefen.masti.model.gson.Gson_Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(com.pelvefen.masti.model.gson.Gson_Result result) {
                        handleUpdateResult(result);
                    }

                    private void handleUpdateResult(com.pelvefen.masti.model.gson.Gson_Result result) {
                        // A result arriving after the activity started finishing is dropped, and
                        // the progress dialog is left to the window teardown.
                        if (isFinishing() || result == null) return;
                        ResultUpdateUserInfo data = (ResultUpdateUserInfo) result.data;
                        // Success is judged by the returned user object, not by the code. The
                        // server's copy of the fields is what gets stored locally, not what was
                        // typed.
                        if (data != null && data.user != null) {
                            ToastUtils.showShortToast(getApplicationContext(), getString(StringIds.profile_updated));
                            UserManager manager = UserManager.getInstance(getApplicationContext());
                            manager.setUserNickName(data.user.userName);
                            manager.setUserHeadUrl(data.user.faceImgUrl);
                            manager.setSex(data.user.sex);
                            manager.setAge(data.user.birthday);
                            manager.setNewUser(data.user.newUser);
                            CountryProperty countryProperty = data.user.country;
                            if (countryProperty != null) {
                                GeneralPreference.setCountryProperty(countryProperty);
                            }
                            hideKeyboard();
                            // With a deep link pending, a resolved action logs "ok_" and clears
                            // the URL. An unresolved one logs "delay_" and keeps the URL set.
                            if (ActivityMainPage.pendingDeepLinkUrl != null) {
                                if (ActivityMainPage.pendingDeepLinkAction == null) {
                                    AnalyticsUtils.logEvent(getApplicationContext(), "event_deep_link_action", "delay_" + result.code);
                                } else {
                                    AnalyticsUtils.logEvent(getApplicationContext(), "event_deep_link_action", "ok_" + result.code);
                                    ActivityMainPage.pendingDeepLinkUrl = null;
                                }
                            }
                            dismissProgress();
                            exit();
                        } else if (result.code != 200 && !MimeUtils.isBlank(result.message)) {
                            ToastUtils.showShortToast(getApplicationContext(), result.message);
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures only close the dialog, with no toast, and the form
                        // stays filled for another try.
                        if (isFinishing()) return;
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void exit() {
        // Turns back on the floating view that onCreate turned off for the duration of this
        // screen.
        FloatViewManager.getInstance().enabled = true;
        String from = getIntent().getStringExtra("from");
        // Callers whose "from" extra starts with "live_" get 333 as the second argument, and all
        // others get 0. A null "from" takes the second branch.
        if (from != null && from.startsWith("live_")) {
            Api.notifyApiError(311, 333, from);
        } else {
            Api.notifyApiError(311, 0, from);
        }
        // The follow guide is started before finish so the user never falls back to the previous
        // screen.
        openFollowGuide();
        finish();
    }

    private void initView() {
        findViewById(R.id.choose_avatar).setOnClickListener(this);
        // The search screen reports its choice through the EventBus (handleEvent), not through an
        // activity result.
        findViewById(R.id.country_select).setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityPhoneCodeSearch.class);
            intent.putExtra("from", "Register");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        avatarView = findViewById(R.id.avatar);
        nicknameInput = findViewById(R.id.nickname_input);
        nicknameInput.addTextChangedListener(nicknameWatcher);
        sexOneRadio = findViewById(R.id.radio_sex_one);
        sexTwoRadio = findViewById(R.id.radio_sex_two);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        RadioGroup sexGroup = findViewById(R.id.sex_group);
        sexGroup.setOnCheckedChangeListener((group, checkedId) -> hideGenderError(group, checkedId));

        UserManager manager = UserManager.getInstance(getApplicationContext());
        Intent intent = getIntent();
        // The stored nickname is pre-filled unless the caller passes "defaultName" as false. A
        // missing extra counts as true.
        if (intent != null && intent.getBooleanExtra("defaultName", true)) {
            TextViewUtils.setCustomText(nicknameInput, manager.getUserNickname());
        }
        int sex = manager.getSex();
        // Only 1 and 2 preselect a radio, and any other stored value leaves both unchecked.
        if (sex == 1) {
            sexOneRadio.setChecked(true);
        } else if (sex == 2) {
            sexTwoRadio.setChecked(true);
        }
        String headUrl = manager.getUserHeadUrl();
        if (!MimeUtils.isBlank(headUrl)) {
            ImageLoadUtils.loadCroppedImage(getApplicationContext(), headUrl, avatarView);
        }
        // The deep-link lookup starts only for a non-English language that the stored country
        // supports.
        if (isLanguageAvailable()) {
            resolveDeepLink();
        }
        String mcc = CommonUtils.getMccCode();
        List<PhoneArea> phoneAreas = NormalUtils.getPhoneAreas(getApplicationContext());
        if (!MimeUtils.isBlank(mcc) && phoneAreas != null) {
            for (PhoneArea area : phoneAreas) {
                for (PhoneAreaData data : area.getCountryList()) {
                    // An MCC match is a substring test against each entry's MCC text. The break
                    // leaves only the current area's list.
                    if (data.getMcc().contains(mcc)) {
                        showCountry(data);
                        break;
                    }
                }
            }
        }
    }

    private void setProfile() {
        // Shown after a crop or a result with request code 3. A missing file means the crop wrote
        // nothing, so the user gets a toast and the old avatar stays.
        File profileFile = new File(StoragePaths.getCachePath("user/profile.jpg"));
        if (!profileFile.exists()) {
            ToastUtils.showShortToast(getApplicationContext(), getString(StringIds.profile_image_missing));
            return;
        }
        // Image loading with a finishing activity as context is avoided.
        if (isFinishing()) return;
        if (avatarView != null) {
            ImageLoadUtils.loadFileImage(this, profileFile, avatarView);
        }
    }

    /**
     * Crops the picked image into user/profile.jpg as a square of at most 640x640 with a fixed
     * aspect ratio. The result returns as UCrop.REQUEST_CROP.
     */
    private void startUCrop(Uri sourceUri) {
        if (sourceUri == null) return;
        File profileFile = new File(StoragePaths.getCachePath("user/profile.jpg"));
        File userDir = new File(StoragePaths.getCachePath("user"));
        // A newly created directory cannot hold an old output. Otherwise any previous profile.jpg
        // is deleted so its presence later means this crop succeeded.
        if (!userDir.exists()) {
            userDir.mkdirs();
        } else if (profileFile.exists()) {
            profileFile.delete();
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_color));
        options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_color));
        options.setFreeStyleCropEnabled(false);
        String outPath = StoragePaths.getCachePath("user/profile.jpg");
        Uri destUri = Uri.fromFile(new File(outPath));
        // Uri.fromFile does not return null for a real File, so in practice the crop always starts
        // here.
        if (destUri == null) return;
        UCrop.of(sourceUri, destUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640)
                .withOptions(options)
                .start(this);
    }

    @Override
    public boolean getSupportedEventTypes(Object payload) {
        // Only RequestPayload objects of type 14, which carry a phoneArea, are delivered to
        // handleEvent.
        return payload instanceof RequestPayload && ((RequestPayload) payload).type == 14;
    }

    @Override
    public void handleEvent(Object payload) {
        RequestPayload requestPayload = (RequestPayload) payload;
        if (requestPayload.type == 14) {
            showCountry(requestPayload.phoneArea);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped before the switch, so neither setProfile nor super sees
        // them.
        if (resultCode == RESULT_CANCELED) return;
        if (resultCode == UCrop.RESULT_ERROR) {
            // The crop error is only logged, and the avatar keeps its previous image.
            LogUtils2.log("==UCrop Result Error = " + UCrop.getError(data).toString());
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null && data.getData() != null) {
                    if (data.getData().toString().startsWith("file://")) {
                        Uri uri = FileUtils.getUriForFile(getApplicationContext(),
                                new File(data.getData().toString().replace("file://", "")));
                        startUCrop(uri);
                    } else {
                        startUCrop(data.getData());
                    }
                }
                break;
            case 3:
                setProfile();
                break;
            case UCrop.REQUEST_CROP:
                setProfile();
                break;
        }
        // Reached for every result that was neither cancelled nor a crop error, including request
        // codes this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not close the guide. It sends the user to the home screen, so the profile screen
     * stays in the task, and it finishes only if no home activity can be launched.
     */
    @Override
    public void onBackPressed() {
        // missingFields holds the labels from the last Save tap, or is empty if Save was never
        // tapped.
        AnalyticsUtils.logEvent(getApplicationContext(), "event_guide_profile_back", "back_" + missingFields.toString());
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choose_avatar) {
            requestImagePermission();
        } else if (id == R.id.save) {
            if (validateInput()) {
                submitProfile();
                // The analytics event is sent as soon as the upload starts, whatever the server
                // later returns.
                AnalyticsUtils.logEvent(getApplicationContext(), "event_guide_profile_save_click", "upload");
            } else {
                ToastUtils.showShortToast(getApplicationContext(), getString(StringIds.profile_incomplete));
                AnalyticsUtils.logEvent(getApplicationContext(), "event_guide_profile_save_click", "need_fill_" + missingFields.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initView so a country picked during setup can still reach
        // handleEvent.
        EventBus.getInstance().register(this);
        FloatViewManager.getInstance().enabled = false;
        setContentView(R.layout.activity_profile_guide);
        // The translucent flag is cleared so the transparent status-bar color and light-status-bar
        // icons take effect over the full-screen layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        File profileFile = new File(StoragePaths.getCachePath("user/profile.jpg"));
        // A profile.jpg left from an earlier run is removed, so an avatar is uploaded only if the
        // user crops a new one on this visit.
        if (profileFile.exists()) {
            profileFile.delete();
        }
        AnalyticsUtils.logEvent(getApplicationContext(), "event_guide_profile_show", "");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no bus event reaches the activity while it is torn
        // down.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first show.
        GlobalQuaratroManager.Companion.getInstance().unregister();
    }
}
