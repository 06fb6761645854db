/*
 * Lets the user edit nickname, bio, birthday, gender, country and avatar, then sends them in one
 * update request. The form is filled first from the serialized "userInfo" extra and then again
 * from UserApi.getUserInfo, which also sets itemUserInfo and canUpdateCountry. Request code 1
 * crops the picked image with UCrop into the cache file user/profile.jpg, which is sent as a
 * multipart part. Request code 2 keeps the picked Uri in photoUri, uploads it to object storage
 * with server-issued credentials, reports the outcome, and only after a successful report submits
 * the profile without a file. A chosen country arrives over the EventBus as a type-14
 * RequestPayload.
 */
package com.pelvefen.masti.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amazing.sdk.android.aws.OSSClient;
import com.amazing.sdk.android.aws.model.PutObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.item.entity.ResultGetUserInfo;
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.liveroom.roomprofile.OssStsToken;
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voicerecord.SVIPBgBizParam;
import com.prilelor.livevoice.model.voicerecord.UploadOSSApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.BitmapUtils;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.OssClientFactory;
import com.prilelor.livevoice.utils.PermissionUtils;
import com.prilelor.uikit.util.TextViewUtils;
import com.yalantis.ucrop.UCrop;

import events.EventBus;
import events.EventHandler;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import live.notice.NoticeDispatcher;

import app.model.RequestPayload;

import permission.PermissionRequester;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;

import app.router.ActionRouter;

import app.storage.FileLength;
import app.storage.ScreenMetrics;
import app.storage.StoragePaths;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 *
 * 修改个人信息
 *
 */
public class ActivityProfile extends BaseActivity implements View.OnClickListener, EventHandler {
    /**
     * Shows the length of the nickname field as "count/20", kept current by nicknameWatcher.
     */
    private TextView bioCounterView;
    private TextView birthdayView;
    private ImageView avatarView;
    private TextView countryNameView;
    private UserInfo userInfo;
    private EditText nicknameEdit;
    private EditText bioEdit;
    private ProgressDialog progressDialog;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Image chosen through request code 2 that passed both size checks. When it is non-null,
     * saveProfile takes the object-storage upload path instead of the multipart path. It is
     * cleared when a check fails or a crop result arrives.
     */
    private Uri photoUri;
    /**
     * Country delivered by handleEvent. It takes precedence over itemUserInfo.country when
     * submitProfile builds the country code.
     */
    private PhoneAreaData selectedCountry;
    /**
     * Birthday as epoch milliseconds, with 0 meaning not set. It is written by fillProfile only
     * for positive values and by the date picker, and is sent unchanged with the update and stored
     * through setAge after success.
     */
    private long birthdayMillis;
    /**
     * Set once a country event arrives. After a successful save it makes the activity relaunch
     * ActivityMainPage with CLEAR_TOP.
     */
    private boolean countrySelected;
    /**
     * Key of the last object whose upload and existence check both passed. It is written on an io
     * thread and read by the success and failure reporters, so it can still be null on failure.
     */
    private String uploadObjectKey;
    private TimePickerView datePicker;
    /**
     * Comes from the server response and decides whether clicking the country row opens the search
     * screen or shows a toast.
     */
    private boolean canUpdateCountry;
    /**
     * Null until loadUserInfo succeeds; until then country clicks are ignored and submitProfile
     * falls back to userInfo for sex.
     */
    private ItemUserInfo itemUserInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, in which case the form stays empty until the server reply fills it.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        setContentView(R.layout.Oooo0o0);
        // Registration must happen before the country search screen is opened from this activity,
        // or the type-14 event would not reach handleEvent; onDestroy undoes it.
        EventBus.getInstance().register(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.o0OOo0oo).setOnClickListener(this);
        findViewById(R.id.Oooo0OO).setOnClickListener(this);
        findViewById(R.id.o00oOOOo).setOnClickListener(this);
        findViewById(R.id.o000o00O).setOnClickListener(this);
        bioCounterView = (TextView) findViewById(R.id.o0O00o0o);
        birthdayView = (TextView) findViewById(R.id.o000o00);
        nicknameEdit = (EditText) findViewById(R.id.o0O0O0o0);
        nicknameEdit.clearFocus();
        nicknameEdit.addTextChangedListener(nicknameWatcher);
        bioEdit = (EditText) findViewById(R.id.Ooooo0o);
        avatarView = (ImageView) findViewById(R.id.o0o00O0);
        avatarView.setOnClickListener(this);
        countryNameView = (TextView) findViewById(R.id.o00oOOOO);
        // Shows the cached country name until the server reply replaces it.
        countryNameView.setText(GeneralPreference.getCountryProperty() != null ?
                GeneralPreference.getCountryProperty().getCountryName() : "");
        findViewById(R.id.o0OoOoo).setOnClickListener(this);
        // Removes a crop left from an earlier visit. submitProfile(false) attaches this file
        // whenever it exists, so a stale file would otherwise be uploaded as the avatar.
        File file = new File(StoragePaths.getCachePath("user/profile.jpg"));
        if(file.exists()){
            file.delete();
        }
        // 显示个人信息
        if(userInfo!=null){
            // The second argument lands in the bio field and the last in the nickname field,
            // following fillProfile's body.
            fillProfile(userInfo.uIco,userInfo.bio,null,userInfo.birthday,userInfo.sex,userInfo.userName);
        }
        // Runs even when the extra was present, so server data overwrites the intent values once
        // it arrives.
        loadUserInfo();
    }
    /**
     * 获取个人信息
     */
    private void loadUserInfo() {
        // Success stores the user and the country permission and refills the form. needLogin
        // redirects to login, other failures toast only a non-blank message, and transport errors
        // are only logged.
        addDisposable(UserApi.getUserInfo().subscribe(
                result -> {
                    if (result.isOk()) {
                        ResultGetUserInfo data = result.data;
                        if (data != null && data.apiUser != null) {
                            itemUserInfo = data.apiUser;
                            canUpdateCountry = data.canUpdateCountry;
                            // The fresh country is always saved as the current preference. The
                            // cached copy is written only when GeneralPreference reports it
                            // missing, so an existing cached value is kept.
                            if (data.apiUser.country != null) {
                                GeneralPreference.setCountryProperty(data.apiUser.country);
                                if (GeneralPreference.isCountryPropertyMissing()) {
                                    GeneralPreference.setCachedCountryProperty(data.apiUser.country);
                                }
                                if (countryNameView != null) {
                                    countryNameView.setText(data.apiUser.country.getCountryName());
                                }
                            }
                            fillProfile(itemUserInfo.faceImgUrl, itemUserInfo.bio, itemUserInfo.email, itemUserInfo.birthday, itemUserInfo.sex, itemUserInfo.userName);
                        }
                    } else {
                        if (result.needLogin()) {
                            ActivityUtils.gotoLoginActivity(ActivityProfile.this);
                        } else if (!MimeUtils.isBlank(result.message)) {
                            // 显示出错信息
                            ToastUtils.showShortToast(ActivityProfile.this, result.message);
                        }
                    }
                },
                e -> {
                    e.printStackTrace();
                }));
    }
    /**
     * 确定修改
     */
    private void saveProfile() {
        // 验证
        if (!validateNickname()) return;
        // 显示进度条和背景
        showProgressDialog();
        // The progress dialog shown above is hidden by whichever callback ends each path:
        // handleUpdateResult, onSubmitError, or one of the upload error handlers.
        if (photoUri == null) {
            // 无头像的情况
            submitProfile(false);
        } else {
            // 请求上传权限
            uploadHeadImage(photoUri);
        }
    }
    /**
     * 验证昵称
     *
     * @return
     */
    private boolean validateNickname() {
        String nickname = nicknameEdit.getText().toString();
        // A blank nickname, as judged by MimeUtils.isBlank, stops the save before any dialog or
        // request.
        if (MimeUtils.isBlank(nickname)) {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.o0OOO0OO));
            return false;
        }
        return true;
    }
    /**
     * Error consumer for the permission stream, so a failed permission request ends without
     * feedback.
     */
    private static void ignoreError(Throwable e) {
    }

    private void pickImage(boolean specialChooser) {
        // 选择
        new PermissionRequester(this).request(PermissionUtils.getPermissions("img")).subscribe(perm -> {
            if (perm) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Code 2 is the direct-upload path, chosen for the VIP option, and code 1 is the
                // crop path; onActivityResult branches on this value.
                int requestCode = specialChooser ? 2 : 1;
                try {
                    startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    // Fallback used when no activity handles ACTION_PICK for external images; if
                    // GET_CONTENT also fails, only a toast is shown.
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");//选择图片
                    requestCode = specialChooser ? 2 : 1;
                    try {
                        startActivityForResult(intent, requestCode);
                    } catch (Exception e1) {
                        ToastUtils.showShortToast(getApplicationContext(), "not supported, please choose other app");
                    }
                }
            } else {
                // Shown when the image permission is refused.
                ToastUtils.showShortToast(this, getString(R.string.o0oO0O0o));
            }
        }, e -> ignoreError(e));
    }

    /**
     * 点击从相册中选择
     *
     * @param v
     */
    private void onPickFromGalleryClick(View v) {
        pickImage(false);
    }

    /**
     * 点击SVIP图片选择
     *
     * @param v
     */
    private void onPickVipImageClick(View v) {
        int svipLevel = UserManager.getInstance(this).mSuperVipLevel;
        ClickUtils.logDebug("SvipDebug", "SvipLevel : " + svipLevel);
        // Only an mSuperVipLevel of 6 or more reaches the direct-upload picker. Lower levels get
        // live notice 94 instead.
        if (UserManager.getInstance(this).mSuperVipLevel >= 6) {
            pickImage(true);
        } else {
            new NoticeDispatcher().showLiveNotices(this, String.valueOf(94));
        }
    }

    /**
     * 提交信息
     *
     * @param needToUpdateHead 为true时不附带本地头像文件
     */
    private void submitProfile(boolean needToUpdateHead) {
        // 旧的文件
        File oldFile = null;
        // True means the avatar already went to object storage, so no file is attached. False
        // attaches the cropped cache file when it exists.
        if (!needToUpdateHead) {
            oldFile = new File(StoragePaths.getCachePath("user/profile.jpg"));
        }

        // Sex falls back from the intent's userInfo to the server's itemUserInfo when the former
        // is absent or 0, and a checked radio button overrides both. Example: userInfo.sex 0,
        // itemUserInfo.sex 2 and no button checked gives 2; checking the first button gives 1.
        int sex = userInfo != null ? userInfo.sex : 0;
        if ((userInfo == null || userInfo.sex == 0) && itemUserInfo != null) {
            sex = itemUserInfo.sex != 0 ? itemUserInfo.sex : sex;
        }
        if (((RadioButton) findViewById(R.id.o00ooooO)).isChecked()) {
            sex = 1;
        } else if (((RadioButton) findViewById(R.id.o00OOO0)).isChecked()) {
            sex = 2;
        }
        MultipartBody.Part part = null;
        if (oldFile != null && oldFile.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), oldFile);
            part = MultipartBody.Part.createFormData("faceFile", oldFile.getName(), requestFile);
        }
        // 提交信息
        String countryCode = "";
        // The country code is the event choice if present, else the server's country, else an
        // empty string.
        if (selectedCountry != null) {
            countryCode = selectedCountry.getCountryCode();
        } else if (itemUserInfo != null && itemUserInfo.country != null) {
            countryCode = itemUserInfo.country.getCountryCode();
        }
        String bio = bioEdit.getText() == null ? "" : bioEdit.getText().toString();
        // Both empty strings and the multipart part, which may be null, are passed positionally to
        // UserApi. The result is handled by handleUpdateResult.
        addDisposable(UserApi.postUserUpdateInfo(nicknameEdit.getText().toString(), "", bio, "", sex, birthdayMillis, countryCode, part)
                .subscribe(this::onUpdateResult,
                        this::onSubmitError));
    }

    private void onUpdateResult(Gson_Result result) {
        handleUpdateResult(result);
    }


    private void onSubmitError(Throwable e) {
        // A transport failure only hides the dialog and logs, with no message to the user.
        hideProgressDialog();
        e.printStackTrace();
    }
    /**
     * 上传头像
     *
     * @param uri
     */
    private void uploadHeadImage(Uri uri) {
        // Decodes only the image bounds, not the pixels, so the width and height can be sent as
        // JSON biz params with image type 1.
        SVIPBgBizParam param = new SVIPBgBizParam();

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        bmpFactoryOptions.inSampleSize = 2;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable Uri ends the save here, with the dialog hidden and an error toast.
            hideProgressDialog();
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.o0OOO0o0));
            return;
        }
        param.setWidth(String.valueOf(bmpFactoryOptions.outWidth));
        param.setHeight(String.valueOf(bmpFactoryOptions.outHeight));
        param.setImageType(1);
        String bizParams = new Gson().toJson(param);

        // The reply supplies the endpoint, temporary credentials, bucket, object keys, uploadId
        // and noCallBack flag that uploadImage uses.
        addDisposable(UploadOSSApiImpl.Companion.get().postHead("gif", bizParams)
                .subscribe(r -> scheduleUpload(uri, r), e -> onHeadRequestError(e)));
    }

    private void onHeadRequestError(Throwable e) {
        // A failed credential request hides the dialog with no toast.
        e.printStackTrace();
        hideProgressDialog();
    }

    private void scheduleUpload(Uri uri, ResultLimitedInfo r) {
        // Moves client creation and the upload setup off the main thread.
        Schedulers.io().scheduleDirect(() -> startOssUploadIfValid(r, uri));
    }

    private void startOssUploadIfValid(ResultLimitedInfo r, Uri uri) {
        // A null reply skips the upload.
        if (r != null) uploadImage(r, uri);
    }

    /**
     * 显示进度background
     */
    private void showProgressDialog() {
        // Created lazily on first use and reused for later saves.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.o0Oo0Oo));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * 显示头像
     *
     * @param uri 头像地址
     */
    private void showHeadImage(Uri uri) {
        // A null Uri is reported as a usage event besides the toast.
        if (uri == null) {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.o0OOO0o0));
            UsageApiImpl.get().report(getApplicationContext(), "event_profile_head_choose_error", "file not exist");
            return;
        }
        // Avoids loading into an activity that is closing.
        if (isFinishing())
            return;
        if (avatarView != null) {
            ImageLoadUtils.loadUriImage(this, uri, avatarView);
            // Closes the picker sheet once the new avatar is shown.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        }
    }

    private void showHeadImageFromPath(String path) {
        File file = new File(path);
        // Shows the crop result from the cache path; a missing file means the crop produced
        // nothing.
        if (!file.exists()) {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.o0OOO0o0));
            return;
        }

        if (isFinishing())
            return;

        if (avatarView != null) {
            ImageLoadUtils.loadFileImage(this, file, avatarView);
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        }
    }

    /**
     * 隐藏background
     */
    private void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理修改信息返回结果
     *
     * @param result
     */
    private void handleUpdateResult(Gson_Result result) {
        if (result.isOk()) {
            ToastUtils.showShortToast(this, getString(R.string.o0OOO0oO));
            // On success the data is the new small avatar URL. It is stored only when non-blank,
            // so a text-only update keeps the cached avatar.
            String smallImageUrl = (String) result.data;

            // 更新UserManager数据
            UserManager userManager = UserManager.getInstance(this);
            if (!MimeUtils.isBlank(smallImageUrl)) {
                userManager.setUserHeadUrl(smallImageUrl);
            }
            userManager.setUserNickName(nicknameEdit.getText().toString());
            userManager.setUserBio(bioEdit.getText() != null ? bioEdit.getText().toString() : "");
            // Stores the birthday milliseconds, as kept in birthdayMillis, through setAge.
            userManager.setAge(birthdayMillis);
            //国家名
            if (selectedCountry != null) {
                CountryProperty property = new CountryProperty();
                property.setCountryCode(selectedCountry.getCountryCode());
                property.setCountryName(selectedCountry.getCountryName());
                GeneralPreference.setCountryProperty(property);
            }
            hideKeyboard();

            // A country change relaunches the main page, with CLEAR_TOP removing activities above
            // it, before this screen finishes.
            if (countrySelected) {
                Intent intent = new Intent(this, ActivityMainPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // 关闭本activity
            finish();
        } else if (result.needLogin()) {
            ActivityUtils.gotoLoginActivity(this);
            return;
        } else if (result.accountLocked()) {
            // 冰封提示
            ActivityUtils.gotoLockedActivity(this);
        } else if (result.isForbidden()) {
            if (!TextUtils.isEmpty(result.message)) {
                com.prilelor.livevoice.utils.ToastUtils.show(this, result.message);
            }
            // 如果带有后续动作，执行
            if (!TextUtils.isEmpty((String) result.data)
                    && ((String) result.data).startsWith("app://")) {
                ActionRouter.startAction(this, (String) result.data, "");
            }
        } else {
            // 显示出错信息
            ToastUtils.showShortToast(this, result.message);
        }
        // 隐藏loading
        hideProgressDialog();
    }
    private void hideKeyboard() {
        // Uses the decor view's token, so the keyboard closes whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean getSupportedEventTypes(Object payload) {
        // Filter for the EventBus: only RequestPayload entries of type 14, which carry a phone
        // area, reach handleEvent.
        return payload instanceof RequestPayload
                && ((RequestPayload) payload).type == 14L;
    }

    @Override
    public void handleEvent(Object payload) {
        // The cast relies on the filter above.
        RequestPayload entry = (RequestPayload) payload;
        if (entry.type == 14L) {
            selectedCountry = entry.phoneArea;
            // The name is shown at once, but the code is only sent on the next save.
            countryNameView.setText(selectedCountry.getCountryName());
            //是否选择了国家
            countrySelected = true;
        }
    }

    @Override
    public boolean asyncObserver() {
        return false;
    }

    @Override
    public void handleError(Throwable e) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    TextWatcher nicknameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only displays the length and does not truncate. Typing "Ravi" shows "4/20".
            int length = s.length();
            bioCounterView.setText(length + "/20");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * 显示个人信息
     */
    private void fillProfile(String url, String nickname, String signature, long birthdayMillis, int sex, String email) {
        // Skipped once finishing, so a late server reply does not touch views that are going away.
        if (isFinishing())
            return;
        // The last parameter fills the nickname field and the second fills the bio field; a blank
        // second value leaves the bio unchanged.
        TextViewUtils.setCustomText(nicknameEdit, email);
        if (!MimeUtils.isBlank(nickname)) {
            bioEdit.setText(nickname);
        }

        // 显示性别
        findViewById(R.id.o0oO0O00).setVisibility(View.GONE);
        if (sex == 1) {
            ((RadioButton) findViewById(R.id.o00ooooO)).
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                            R.drawable.o00Ooo,
                            0,
                            0);
            findViewById(R.id.o00OOO0).setVisibility(View.GONE);
        } else if (sex == 2) {
            ((RadioButton) findViewById(R.id.o00OOO0)).
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                            R.drawable.o00o0O,
                            0,
                            0);
            findViewById(R.id.o00ooooO).setVisibility(View.GONE);
        } else {
            findViewById(R.id.o0oO0O00).setVisibility(View.VISIBLE);
        }
        // 显示生日
        if (birthdayMillis > 0) {
            this.birthdayMillis = birthdayMillis;
            final Format dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            birthdayView.setText(dateFormat.format(birthdayMillis));
        }
        if (!MimeUtils.isBlank(url)) {
            // Loads the remote avatar URL through the cropping loader.
            ImageLoadUtils.loadCroppedImage(this, url, avatarView);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results stop here for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // A crop failure is logged and reported as a usage event, and the previous avatar stays.
        if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            AppUtils.LogUtils2.log("==UCrop Result Error = " + cropError.toString());
            UsageApiImpl.get().report(getApplicationContext(), "event_profile_head_choose_error", cropError.toString());
            return;
        }

        switch (requestCode) {
            case 1:
                if (data != null && data.getData() != null) {
                    if (data.getData().toString().startsWith("file://")) {
                        File hideImgFile = new File(data.getData().toString().replace("file://", ""));
                        Uri uri = AppUtils.getFileUri(getApplicationContext(), hideImgFile);
                        startUCrop(uri);
                    } else {
                        startUCrop(data.getData());
                    }
                }
                break;

            // The direct-upload path has no crop, so size limits are checked here instead.
            case 2:
                // 选择图片
                if (data != null && data.getData() != null) {
                    if (data.getData().toString().startsWith("file://")) {
                        File hideImgFile = new File(data.getData().toString().replace("file://", ""));
                        photoUri = AppUtils.getFileUri(getApplicationContext(), hideImgFile);
                    } else {
                        photoUri = data.getData();
                    }
                    // 检查尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes the full bitmap only to read its dimensions, then recycles it.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    Bitmap bitmap = null;
                    try (InputStream in = getContentResolver().openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Either side over 1080 pixels rejects the image. For example, 1080x1920 fails
                    // while 1080x1080 passes.
                    if (options.outHeight > 1080 || options.outWidth > 1080) {
                        BitmapUtils.recycleBitmap(bitmap);
                        String message = getString(R.string.o0o00oo0);
                        ToastUtils.showToast(getApplicationContext(), message, Toast.LENGTH_LONG);
                        photoUri = null;
                        return;
                    }
                    BitmapUtils.recycleBitmap(bitmap);
                    // 检查文件大小
                    ImageLoader.loadUriCallback(this, photoUri, new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            onFileReady((File) resource, transition);
                        }

                        public void onFileReady(File file, Transition transition) {
                            // Files over 4194304 bytes, which is 4 × 1024 × 1024, are rejected,
                            // and the message is given "4". Only a file passing both checks is
                            // shown, to be uploaded on save.
                            if (file != null && FileLength.getFileSize(file) > 4194304L) {
                                ToastUtils.showToast(getApplicationContext(), String.format(getString(R.string.o0o00oOo), "4"), Toast.LENGTH_LONG);
                                photoUri = null;
                                return;
                            }

                            showHeadImage(photoUri);
                        }
                    });
                }
                break;
            // Both codes show the cropped cache file. photoUri is cleared so that saveProfile
            // takes the multipart path.
            case 3:
                setProfile();
                break;
            case UCrop.REQUEST_CROP:
                setProfile();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void uploadImage(final ResultLimitedInfo result, final Uri uri) {
        final String endpoint = result.endpoint;
        final OssStsToken stsToken = result.ossSTSToken;
        final OSSClient ossClient = OssClientFactory.createOssClient(this, endpoint, stsToken.stsAccessKey, stsToken.stsAccessKeySecret, stsToken.securityToken);
        final String bucketName = result.bucket;
        List<Completable> list = new ArrayList<>();
        // One Completable per object key, each putting the same image bytes.
        for (int i = 0; i < result.objectKeys.size(); i++) {
            final String objectKey = result.objectKeys.get(i);
            list.add(Completable.create(o -> uploadObject(bucketName, objectKey, uri, result, ossClient, o)));
        }
        // merge completes only after every key is uploaded and fails on the first error. Either
        // outcome is reported on the main thread.
        Completable.merge(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> onUploadSuccess(result),
                t -> onUploadFailure(result, t));
    }

    private void uploadObject(String bucketName, String objectKey, Uri uri, ResultLimitedInfo result,
                              OSSClient ossClient, CompletableEmitter o) {
        try {
            // Reads the whole image into memory for the put request.
            PutObjectRequest request = new PutObjectRequest(bucketName, objectKey,
                    ClickUtils.readUriBytes(uri, getApplicationContext()));
            // Callback parameters are attached unless the server reply sets noCallBack. The
            // uploadId variable is always attached.
            if (!result.noCallBack) {
                request.setCallbackParam(new UploadCallbackParams(this));
            }
            request.setCallbackVars(new UploadCallbackVars(this, result));
            // Success needs both a 200 status and a follow-up existence check. Anything else fails
            // the merged Completable.
            if (ossClient.putObject(request).getStatusCode() == 200) {
                if (ossClient.doesObjectExist(bucketName, objectKey)) {
                    uploadObjectKey = objectKey;
                    o.onComplete();
                } else {
                    o.onError(new Throwable("File not exist"));
                }
            } else {
                o.onError(new Throwable("Upload failed"));
            }
        } catch (Exception e) {
            o.onError(e);
        }
    }

    private void onUploadSuccess(ResultLimitedInfo result) {
        // Reports status 1 with an empty reason.
        notifyUploadResult(uploadObjectKey, result.uploadId, 1, "");
    }

    private void notifyUploadResult(String objectKey, String uploadId, int success, String reason) {
        // A failed report is resubscribed up to 3 more times before onNotifyError hides the
        // dialog.
        addDisposable(UploadOSSApiImpl.Companion.get().postHeadResultNotice(uploadId, success, reason)
                .retry(3L)
                .subscribe(r -> onNotifyResult(success, objectKey, r),
                        e -> onNotifyError(e)));
    }

    private void onUploadFailure(ResultLimitedInfo result, Throwable t) {
        // Reports status 2 with the throwable's message as the reason.
        notifyUploadResult(uploadObjectKey, result.uploadId, 2, t.getMessage());
    }

    private void onNotifyError(Throwable e) {
        e.printStackTrace();
        hideProgressDialog();
    }

    private void onNotifyResult(int success, String objectKey, com.prilelor.livevoice.model.bean.Gson_Result r) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) return;

        if (!TextUtils.isEmpty(r.message)) {
            ToastUtils.showShortToast(getApplicationContext(), r.message);
        }

        // Only a successful report with a stored key submits the profile. That submission attaches
        // no file and keeps the dialog up until handleUpdateResult.
        if (success == 1 && !TextUtils.isEmpty(objectKey)) {
            submitProfile(true);
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        } else {
            hideProgressDialog();
        }
    }

    private void setProfile() {
        // Clears any direct-upload choice so that the cropped file becomes the avatar sent on
        // save.
        photoUri = null;
        showHeadImageFromPath(StoragePaths.getCachePath("user/profile.jpg"));
    }
    private void startUCrop(Uri sourceUri) {
        if (sourceUri == null) {
            return;
        }

        // Deletes the previous crop before starting a new one, so that a cancelled or failed crop
        // does not show or submit an older file. The directory is created on first use.
        File file = new File(StoragePaths.getCachePath("user/profile.jpg"));
        // 保存用户头像路径
        File rootDir = new File(StoragePaths.getCachePath("user"));
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.OooO0Oo));
        options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.OooO0Oo));
        options.setFreeStyleCropEnabled(false);
        Uri destUri = Uri.fromFile(new File(StoragePaths.getCachePath("user/profile.jpg")));
        if (destUri == null) {
            return;
        }
        // The crop is square and capped at 640x640, with freestyle cropping off. Its result
        // returns as UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(640, 640)
                .withOptions(options)
                .start(this);
    }

    /**
     * 显示生日选择控件
     */
    private void showBirthdayPicker() {
        // Built once and reused, so the range and initial date are fixed at the first opening.
        if (datePicker == null) {
            Calendar endDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(1920, 0, 1);
            // Day 0 of January 2003 rolls back to 31 December 2002 under Calendar's default
            // lenient mode. That date ends the range, which starts on 1 January 1920.
            endDate.set(2003, 0, 0);
            Calendar selectedDate = Calendar.getInstance();
            // The picker starts at the stored birthday, or at 1 January 1990 when none is set.
            if (birthdayMillis > 0) {
                selectedDate.setTimeInMillis(birthdayMillis);
            } else {
                selectedDate.set(1990, 0, 1);
            }
            // Only the year, month and day columns are enabled, with empty labels.
            datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // 生日为时间戳
                    final Format dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    // Stores the selection in birthdayMillis; it is sent on the next save.
                    long birthdayMillisSelected = date.getTime();
                    birthdayView.setText(dateFormat.format(birthdayMillisSelected));
                    birthdayMillis = birthdayMillisSelected;
                }
            }).setLayoutRes(R.layout.o00Oo0, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    // 取消和确定事件
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the confirm button calls returnData, which fires onTimeSelect.
                            // Both buttons dismiss the picker.
                            if (v.getId() == R.id.o0O0Oo0) {
                                datePicker.returnData();
                            }
                            datePicker.dismiss();
                        }
                    };
                    final TextView confirm = (TextView) v.findViewById(R.id.o0O0Oo0);
                    confirm.setOnClickListener(onClickListener);
                    final TextView cancel = (TextView) v.findViewById(R.id.o000000o);
                    cancel.setOnClickListener(onClickListener);
                    final TextView title = (TextView) v.findViewById(R.id.o0oOOOoo);
                    confirm.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
                    cancel.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
                    title.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
                }
            }).isCyclic(true)
                    .setType(new boolean[]{true, true, true, false, false, false})// 显示列
                    .setContentTextSize(22)
                    .setLineSpacingMultiplier(2.2F)
                    .setLabel("", "", "", "", "", "")
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .isCenterLabel(true)
                    .isDialog(false)
                    .build();
        }
        // Applies only when the picker has a dialog, narrowing it to the screen width minus 100dp.
        if (datePicker.getDialog() != null) {
            Window window = datePicker.getDialog().getWindow();
            window.setBackgroundDrawableResource(R.drawable.o0000O);
            WindowManager.LayoutParams para = window.getAttributes();
            para.width = ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(100.0F);
            window.setAttributes(para);
        }

        datePicker.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.o00oOOOo) {
            // Ignored until the server reply has arrived, because canUpdateCountry is only known
            // then.
            if (itemUserInfo == null) {
                return;
            }
            if (canUpdateCountry) {
                Intent intent = new Intent(this, ActivityPhoneCodeSearch.class);
                intent.putExtra("from", "modify_profile");
                // The search screen reports back through the EventBus rather than an activity
                // result.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ToastUtils.showShortToast(this,getString(R.string.OooooOo));
            }
        } else if (id == R.id.o000o00O) {
            //选择生日
            showBirthdayPicker();
        } else if (id == R.id.o0OOo0oo) {
            saveProfile();
        } else if (id == R.id.Oooo0OO) {
            hideKeyboard();
            finish();
        } else if (id == R.id.o0OoOoo || id == R.id.o0o00O0) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.o0ooOoO);
            bottomSheetDialog.findViewById(R.id.o0OoOO0o).setOnClickListener(this::onPickFromGalleryClick);
            bottomSheetDialog.findViewById(R.id.o00Ooo0O).setOnClickListener(this::onPickVipImageClick);
            bottomSheetDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops country events for a destroyed screen.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
        hideProgressDialog();
    }

}
