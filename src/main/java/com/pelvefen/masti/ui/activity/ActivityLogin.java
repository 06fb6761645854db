/*
 * Runs the sign-in screen: phone-number login next to Google, Facebook, Twitter and LINE sign-in,
 * with a looping background video behind the social buttons. Each provider's result is saved as a
 * UserInfo with a type code (1 Facebook, 2 Google, 5 Twitter, 7 LINE, 3 password) and sent to the
 * server through requestLogin. That request is re-sent on a 5-second timer until handleLoginResult
 * clears the retrying flag. Phone login checks the number and area, asks the server for a captcha
 * decision, then hands off to the verify-code or password screens, whose outcomes come back
 * through onActivityResult. A successful reply fills UserManager, reports analytics, routes
 * through navigateAfterLogin and resets session services in finishLoginSetup.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.ResultForbid;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.item.entity.ResultHasReward;
import com.pelvefen.masti.model.login.LogoutHelper;
import com.pelvefen.masti.model.phonecodesearch.PhoneArea;
import com.pelvefen.masti.model.phonecodesearch.PhoneAreaData;
import com.pelvefen.masti.model.retrofit.LoginApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.util.NormalUtils;
import com.pelvefen.masti.util.PlayIntegrityHelper;
import com.pelvefen.masti.util.ReportUtils;
import com.pelvefen.masti.util.TrackingManager;
import com.prilelor.base.util.AnalyticsUtils;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ResultCheckFb;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityAccountDeactivated;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.LiveSessionUtils;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.prilelor.livevoice.utils.SystemBarUtils;
import com.prilelor.rtm.model.FunErrorInfo;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.FirebaseEventLogger;
import app.download.PreloadManager;
import events.EventBus;
import events.EventHandler;
import app.floatview.FloatViewManager;
import com.linecorp.linesdk.Scope;
import app.event.model.RoomMessage;
import app.model.RequestPayload;
import live.notice.NoticeDialogManager;
import live.notice.NoticeDispatcher;
import app.resources2.ResourceIds3;
import app.storage.ScreenMetrics;
import quaratro.GlobalQuaratroManager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;

public class ActivityLogin extends BaseFragmentActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,EventHandler {

    /**
     * Request codes matched in onActivityResult. Results with any code other than these, 33 and
     * the deactivation code fall through to the Facebook callback manager.
     */
    private static final int GOOGLE_SIGN_IN = 9002;
    private static final int PHONE_VERIFY = 9003;
    private static final int LINE_SIGN_IN = 9004;
    private View phoneLoginButton;
    private EditText phoneEditText;
    private ImageView clearButton;
    /**
     * Copy of the typed number taken in requestCaptcha. The request-33 results reuse it to reopen
     * the verify-code screen, so it holds whatever was typed at the last captcha attempt.
     */
    private String phoneNumber;

    /**
     * The server's reply to a notice-read post is ignored; only failures are printed, by
     * logNoticeError.
     */
    private static void onNoticeReadResult(com.prilelor.livevoice.model.bean.Gson_Result result) {
    }

    private static void logNoticeError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Posts that a notice was read, using the stored user token. It serves as the read callback of
     * the NoticeDialogManager built in onCaptchaResult.
     */
    private static void markNoticeRead(String noticeId) {
        CommonLiveApiImpl.postNoticeRead(GeneralPreference.getUserToken(), String.valueOf(noticeId))
                             .subscribe(res -> onNoticeReadResult(res), err -> logNoticeError(err));
    }

    /**
     * Checks the number and area, then posts the captcha request. The visibility of
     * areaSelectorView marks whether an area was chosen, because applyPhoneArea is what makes it
     * visible. Each failed check shows its own error text and reports its reason under the
     * login-button event. For example, a typed number with no area yields no_area.
     */
    private void requestCaptcha() {
        phoneNumber = phoneEditText.getText().toString();
        if (areaSelectorView.getVisibility() != View.VISIBLE && TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.error_no_phone_and_area);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "no_phone_and_no_area");
            return;
        }
        if (areaSelectorView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.error_no_phone);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "no_phone");
            return;
        }
        if (areaSelectorView.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(ResourceIds3.error_no_area);
            errorText.setVisibility(View.VISIBLE);
            UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "no_area");
            return;
        }
        errorText.setText("");
        errorText.setVisibility(View.GONE);
        // Loading shows only if the reply takes more than 500 ms. onCaptchaResult removes every
        // pending delayHandler callback, so a fast reply never flashes the spinner.
        delayHandler.postDelayed(() -> showLoadingAfterDelay(), 500);
        // Gson serialises this map as the request body: the area's phone type set by
        // applyPhoneArea, the raw number, a fixed puzzle captcha type, the current time in
        // milliseconds, and from set to 0.
        Map requestMap = new HashMap();
        requestMap.put("countryType", phoneCountryCode);
        requestMap.put("phoneNum", phoneNumber);
        requestMap.put("captchaType", "blockPuzzle");
        requestMap.put("", System.currentTimeMillis());
        requestMap.put("from", 0);
        // Success goes to onCaptchaResult. A failure goes to onCaptchaError, which still opens the
        // verify-code screen.
        addDisposable(
                LoginApi.postCaptcha(new Gson().toJson(requestMap))
                        .subscribe(res -> onCaptchaResult(res), err -> onCaptchaError(err)));
    }

    /**
     * Provider name that requestLogin derives from the login type. Codes 1, 2, 5 and 7 map to
     * facebook, google, twitter and line; any other code keeps the previous value.
     */
    private String loginMethod = "";

    /**
     * Shared entry point for the phone login button and the keyboard Next/Done action.
     */
    void onPhoneLoginClick() {
        requestCaptcha();
    }

    /**
     * Restyles the phone button and toggles the clear icon on every edit. Enabling changes only
     * the background; the click handler calls requestCaptcha whatever the length.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Three states. Empty text disables the button and hides the clear icon. A length
            // accepted by isPhoneLengthValid enables the button. Any other length keeps it
            // disabled but shows the clear icon. With area 91, for example, nine digits stays
            // disabled and ten enables.
            int length = charSequence.length();
            if (length == 0) {
                phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_disabled);
                clearButton.setVisibility(View.GONE);
            } else if (isPhoneLengthValid(length)) {
                phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_enabled);
                clearButton.setVisibility(View.VISIBLE);
            } else {
                phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_disabled);
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Area code 91 needs exactly ten digits; every other area needs four to eleven. Both cases
     * also need the area hint hidden, which applyPhoneArea does once an area is set. For example,
     * 3 digits fails, 11 passes for a non-91 area, and any length fails while the hint is still
     * showing. The upper bounds match the length filters set in applyPhoneArea.
     */
    private boolean isPhoneLengthValid(int currentPhoneLength) {
        if ("91".equals(phoneCountryCode)) {
            return currentPhoneLength == 10 && findViewById(R.id.area_code_hint).getVisibility() != View.VISIBLE;
        }
        return currentPhoneLength > 3 && currentPhoneLength < 12 && findViewById(R.id.area_code_hint).getVisibility() != View.VISIBLE;
    }

    private void requestFacebookPermissions() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile,email"));
    }

    /**
     * Asks the Graph API for the signed-in user's own profile. On HTTP 200 it copies the name and
     * gender into the stored UserInfo. It is reached only when the Facebook SDK had no current
     * Profile at login. The callback runs asynchronously, after loginWithToken has already sent
     * the login request.
     */
    private void fetchFacebookProfile(final AccessToken token) {
        //通过AccessToken获取用户信息
        GraphRequest requestP = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // A Graph error shows its message only while the activity is not finishing,
                    // and handling stops there.
                    if (response.getError() != null) {
                        if (!isFinishing()) {
                            ToastUtils.showShortToast(ActivityLogin.this, response.getError().getErrorMessage());
                        }
                        return;
                    }
                    if (response.getConnection().getResponseCode() == 200) {
                        UserInfo userInfo = userManager.getCurrentUserInfo();
                        if (userInfo != null) {
                            userInfo.userName = object.getString("name");
                            // Gender maps to sex 1 for male and 2 for female. Any other value, or
                            // a missing field, leaves sex as it was.
                            if (object.has("gender")) {
                                if ("male".equals(object.getString("gender"))) {
                                    userInfo.sex = 1;
                                } else if ("female".equals(object.getString("gender"))) {
                                    userInfo.sex = 2;
                                }
                            }
                        }
                        userManager.saveUserInfo(userInfo);
                    }
                } catch (Exception e) {
                    if (!isFinishing()) {
                        ToastUtils.showShortToast(ActivityLogin.this, e.getMessage());
                    }
                }
            }
        });
        requestP.executeAsync();
    }

    /**
     * Created lazily in startTwitterLogin. onActivityResult forwards every result to it once it
     * exists, whatever the request code.
     */
    private TwitterAuthClient twitterAuthClient;

    /**
     * Created in initFacebookCallback. It only receives results that reach the final branch of
     * onActivityResult.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Built in initGoogleClients with the ID-token options, and disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInOptions googleSignInIdTokenOptions;

    /**
     * Sets up state before the layout. UserManager and FollowingDao must exist before
     * initFacebookCallback and initView, whose callbacks and branches use userManager. loginSource
     * must also be read before initView branches on it. setContentView precedes initView because
     * initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(RoomMessage.forType(143L));
        getWindow().setStatusBarColor(getResources().getColor(R.color.login_status_bar));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registering with the bus lets type-14 RequestPayload events reach handleEvent. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        new NoticeDispatcher().showSystemStopNotice(this, "login");
        FloatViewManager.getInstance().enabled = false;
        userManager = UserManager.getInstance(this);
        followingDao = new FollowingDao(this);
        initFacebookCallback();
        loginSource = getIntent().getStringExtra("from");

        // A type extra of login_others shows a one-button notice that the account was signed in on
        // another device. The button only dismisses the dialog.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && type.equals("login_others")) {
            CommonDialogs.showConfirmDialogWithListener(this,  getString(ResourceIds3.login_other_device), getString(ResourceIds3.got_it), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, false);
        }

        // The page-open event uses the literal string null when no from extra was passed.
        app.analytics.AnalyticsUtils.logEvent(this, "event_login_page_open", loginSource == null? "null" : loginSource);
        setContentView(R.layout.activity_login);
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Area-code row. Its visibility is the only marker of whether an area has been chosen.
     */
    private View areaSelectorView;
    /**
     * Last server login reply, kept so that confirming on the deactivation screen can replay it
     * through handleLoginResult.
     */
    private Gson_Result lastLoginResult;
    private UserManager userManager;
    /**
     * True while no background player is running. LoginVideoTask clears it when it starts; the
     * surface-destroyed callback sets it back after releasing the player.
     */
    private boolean shouldPlayVideo = true;
    private RoundRectImageView countryFlagView;
    private TextView countryCodeText;
    private TextView errorText;
    /**
     * Overwritten from the from extra in onCreate, so it can be null from then on. It drives the
     * logout choice in initView and the routing in navigateAfterLogin.
     */
    private String loginSource = "other";
    private FollowingDao followingDao;
    private View socialLoginPanel;
    private View loginOptionsView;
    private View loadingView;

    /**
     * Restarts the video if its surface was torn down and hides any spinner left by a sign-in
     * flow. It closes this screen whenever UserManager already reports a login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().unregister();
        startSplashVideo();
        hideLoading();
        if(UserManager.getInstance(this) != null && UserManager.getInstance(this).getIsLogin()) {
            ActivityLogin.this.finish();
        }
    }

    /**
     * Routes every sub-activity result: deactivation confirmation, Google sign-in, phone
     * verification, LINE, the password screen (request 33) and, in the last branch, Facebook. It
     * returns before super when finishing, so nothing handles results after the screen starts
     * closing. The Twitter client is offered every result first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ActivityAccountDeactivated.REQUEST_CODE) {
            if (resultCode == ActivityAccountDeactivated.RESULT_CODE_OKK) {
                // Confirming reactivation clears userCancelStatus on the stored reply and replays
                // it. handleLoginResult then takes the normal success branch instead of reopening
                // the deactivation screen.
                if (lastLoginResult != null) {
                    ((ItemUserInfo) lastLoginResult.data).userCancelStatus = 0;
                    handleLoginResult(lastLoginResult);
                }
            }
        } else if (requestCode == GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result or an unsuccessful status hides the spinner, shows a failure toast and
            // reports the status message, or null.
            if (result != null && result.isSuccess()) {
                AppUtils.LogUtils2.debug("=======idToken received");
                handleGoogleSignIn(result);
            } else {
                hideLoading();
                resetLoginState("failed-google-failed");
                if (!isFinishing()) {
                    ToastUtils.showShortToast(ActivityLogin.this, getString(ResourceIds3.google_login_failed));
                }
                UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "google_token_" + (result == null ? "null" : result.getStatus().getStatusMessage()));
            }
        } else if (requestCode == PHONE_VERIFY) {
            // Result codes 3 and 31 are handled as a finished phone login. The caller is notified
            // with code 1 and result 3 is set for this activity's own caller, before routing and
            // the session reset. Code 37 notifies with code 5 and just finishes. Any other code
            // does nothing.
            if (resultCode == 3 || resultCode == 31) {
                if("exit_app".equals(loginSource)) {
                    // The exit_app source passes an anonymous ApiResult instead of null, the same
                    // pattern as in handleLoginResult.
                    Api.notifyApiSuccess(1, new Api.ApiResult() {});
                } else {
                    Api.notifyApiSuccess(1, null);
                }
                setResult(3);
                navigateAfterLogin(true);
                finishLoginSetup();
            }
            else if(resultCode == 37) {
                Api.notifyApiSuccess(5, null);
                finish();
            }
        } else if (requestCode == LINE_SIGN_IN) {
            LineLoginResult lineLoginResult = LineLoginApi.getLoginResultFromIntent(data);
            // On LINE success the profile is saved as type 7, with an empty icon when there is no
            // picture. The access token goes to loginWithToken. An unsuccessful LINE result is
            // ignored here.
            if (lineLoginResult.isSuccess()) {
                String lineToken = lineLoginResult.getLineCredential().getAccessToken().getTokenString();
                String userId = lineLoginResult.getLineProfile().getUserId();
                UserInfo userInfo = new UserInfo();
                userInfo.uid = lineLoginResult.getLineProfile().getUserId();
                userInfo.uIco = lineLoginResult.getLineProfile().getPictureUrl() == null ? "" : lineLoginResult.getLineProfile().getPictureUrl().toString();
                userInfo.userName = lineLoginResult.getLineProfile().getDisplayName();
                userInfo.type = 7;
                userManager.saveUserInfo(userInfo);
                loginWithToken(7, userId, lineToken);
            }
        } else if (requestCode == 33) {
            if (resultCode == 1007) {
                String jsonStr = data.getStringExtra("login_pwd_result");
                lastLoginResult = new Gson().fromJson(jsonStr, new TypeToken<Gson_Result<ItemUserInfo>>() {
                }.getType());
                if (lastLoginResult != null) {
                    // An OK reply with data is marked active, and a type-3 UserInfo is saved
                    // before handling. A later logoutPreviousAccount then finds type 3 and skips
                    // every provider sign-out.
                    if (lastLoginResult.isOk() && lastLoginResult.data != null) {
                        ((ItemUserInfo) lastLoginResult.data).userCancelStatus = 0;
                        UserInfo userInfo = new UserInfo();
                        userInfo.type = 3;
                        userManager.saveUserInfo(userInfo);
                    }
                    handleLoginResult(lastLoginResult);
                }
            } else if (resultCode == 1010) {
                ActivityLoginPhoneVerifyCode.startPhoneVerifyCode(ActivityLogin.this, phoneNumber, phoneCountryCode, loginSource, "1", false);
            } else if (resultCode == ActivityLoginWithPwd.CODE_TO_NICKNAME) {
                ActivityLoginPhoneVerifyCode.startPhoneVerifyCode(ActivityLogin.this, phoneNumber, phoneCountryCode, loginSource, "1", false);
            } else if (resultCode == 1011) {
                ActivityLoginPhoneVerifyCode.startPhoneVerifyCode(ActivityLogin.this, phoneNumber, phoneCountryCode, loginSource, "1", false);
            }
        } else {
            // Every other request code is passed to the Facebook callback manager. A null data
            // Intent counts as a cancel: the spinner is hidden, a toast is shown, the Facebook
            // session is logged out, and both codes are reported.
            if (data == null) {
                resetLoginState("failed-cancel");
                hideLoading();
                if (!isFinishing()) {
                    ToastUtils.showShortToast(ActivityLogin.this, getString(ResourceIds3.login_cancel));
                }
                new LogoutHelper().logoutFb();
                UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "cancel_login__" + requestCode + "_" + resultCode);
                return;
            }
            if (facebookCallbackManager != null) {
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Runs the delayed spinner from requestCaptcha. It is emptied and set to null in onDestroy.
     */
    private Handler delayHandler = new Handler();
    private TextView facebookOldButton;
    /**
     * Counter read by RetryLoginTask. loginWithRetry sets it to 1 after the first request.
     */
    private int retryCount =  0;

    private void showLoadingAfterDelay() {
        showLoading();
    }

    /**
     * Signs out of the provider recorded in the saved UserInfo type (1 Facebook, 2 Google, 5
     * Twitter), then clears UserManager's login and refreshes the reward flags. With no saved
     * UserInfo nothing is cleared. The Google branch keeps the spinner up until LogoutCallback
     * fires.
     */
    void logoutPreviousAccount() {
        UserInfo userInfo = userManager.getCurrentUserInfo();
        LogoutHelper logoutHelper = new LogoutHelper();
        if (userInfo != null) {
            int type = userInfo.type;
            if (type == 1) {
                logoutHelper.logoutFb();
            } else if (type == 2) {
                showLoading();
                logoutHelper.logoutGoogle(googleApiClient, this, new LogoutHelper.LogoutCallback() {
                    @Override
                    public void onLogout() {
                        hideLoading();

                    }
                });
            } else if (type == 5) {
                logoutHelper.logoutTwitter();
            }
            userManager.logout();
            fetchRewardStatus();
        }
    }

    /**
     * Clears the shared room info, but only while no user is logged in. The back paths call it
     * before leaving.
     */
    private void logoutIfNotLoggedIn() {
        if (userManager != null && !userManager.getIsLogin()) {
            RoomState2.getInstance().setRoomInfo(null);
        }
    }

    /**
     * Schedules RetryLoginTask. All its callbacks are removed and the field set to null in
     * onDestroy.
     */
    private Handler retryHandler = new Handler();
    private ArrayList pendingNotices = new ArrayList();
    private TextView termsText;

    /**
     * Disconnects Google before super. It then drops pending spinner and retry callbacks so no
     * retry or delayed spinner fires afterwards, releases tracking, and unregisters from the bus
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler = null;
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler = null;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        TrackingManager.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the login-success-once preference when it reads true. The getter's default is true,
     * so an unset preference is also written as false. Both failure and success paths call it.
     */
    private void resetLoginState(String label) {
        if (SharedPrefs.getLoginSuccessOnce(this, true)) {
            SharedPrefs.setLoginSuccessOnce(this, false);
        }
    }

    /**
     * Asks the server for reward flags. onRewardResult stores them; errors are only printed.
     */
    private void fetchRewardStatus() {
        addDisposable(
                PostActionApi.postHasReward()
                        .subscribe(res -> onRewardResult(res), err -> logRewardError(err)));
    }

    private static void logRewardError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * installActivityEnabled becomes the negation of isInstallActivityClosed. The two SharedPrefs
     * setters receive isFeedbackClosed and isInstallActivityClosed exactly as they arrive. A null
     * reply or null data changes nothing.
     */
    private void onRewardResult(Gson_Result hasRewardRes) {
        if (hasRewardRes != null && hasRewardRes.data != null) {
            AdminConfig.installActivityEnabled = !((ResultHasReward) hasRewardRes.data).isInstallActivityClosed;
            SharedPrefs.setCanFeedback(this, ((ResultHasReward) hasRewardRes.data).isFeedbackClosed);
            SharedPrefs.setRewardEntrance(this, ((ResultHasReward) hasRewardRes.data).isInstallActivityClosed);
        }
    }

    /**
     * Kept as a field so the onConnected callback in startGoogleSignIn can unregister itself.
     */
    GoogleApiClient.ConnectionCallbacks connectionCallbacks;

    /**
     * A new user whose sex is still 0 goes to the profile guide with the source and defaultName.
     * needModifyName is set true when SharedPrefs returns its empty default for the modify name.
     * Everyone else triggers Api.notifyApiError(311, ...) and opens the main page with NEW_TASK
     * and CLEAR_TOP. Both paths finish this activity.
     */
    private void navigateAfterLogin(boolean defaultName) {
        if (!isFinishing() && UserManager.getInstance(this).getSex() == 0
                    && UserManager.getInstance(this).getIsNewUser()) {
            GeneralPreference.setNeedModifyName("".equals(SharedPrefs.getModifyName(this, "")));
            Intent intent = new Intent(this, ActivityProfileGuide.class);
            intent.putExtra("from", loginSource);
            intent.putExtra("defaultName", defaultName);
            startActivity(intent);
        } else
        {
            // Sources starting with live_, or equal to room_actives, pass 333 as the second
            // argument; all others pass 0. For example, live_room gives 333 and a null source
            // gives 0.
            if (loginSource != null && (loginSource.startsWith("live_") || loginSource.equals("room_actives"))) {
                Api.notifyApiError(311, 333, this.loginSource);
            } else {
                Api.notifyApiError(311, 0, this.loginSource);
            }
            Intent intent = new Intent(this, ActivityMainPage.class);//Home Page Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Resets session services after a login. It reports login_r for the device, resets
     * live-session and room state, and logs out of RTM before fetching RTM info for the stored RTM
     * user id with no-op callbacks. It also clears the preload cache, starts a web-cache preload,
     * and posts a type-49 room message. Callers run it after navigateAfterLogin has already
     * started the next screen.
     */
    private void finishLoginSetup() {
        ReportUtils.report(GeneralPreference.getDeviceId(this), "login_r", null);
        LiveSessionUtils.reset();
        RtmManager.get().logout();
        RoomState2.getInstance().clearInstance();
        PreloadManager.getInstance().clearPreloadCache();
        RtmInfoApiImpl.get().getRtmInfo(GeneralPreference.getRtmUserId(), new RtmInfoApiImpl.OnRtmLoginListener() {
            @Override
            public void onFailed(FunErrorInfo info) {
            }

            @Override
            public void onSuccess() {
            }
        });
        PreloadManager.getInstance().preDownloadWebCache(getApplicationContext(), false, 0);
        EventBus.getDefault().post(RoomMessage.forType(49L));
    }

    /**
     * Prints and reports a failed request with the login type and error message. retrying stays
     * true, so RetryLoginTask keeps re-sending while re-sends remain.
     */
    private void onLoginError(int type, Throwable error) {
        error.printStackTrace();
        resetLoginState("failed-onItemError");
        UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "request_error_" + type + "_" + error.getMessage());
    }

    /**
     * Central handler for server login replies. It first clears retrying so scheduled re-sends
     * stop. Then it stores the user and navigates, opens the deactivation screen, or maps error
     * codes to screens and dialogs.
     */
    private void handleLoginResult(Gson_Result res) {
        retrying = false;
        hideLoading();
        if (res.isOk()) {
            // An OK reply while UserManager already holds a login only refreshes the reward flags;
            // no navigation happens.
            if (userManager.getIsLogin()) {
                fetchRewardStatus();
            } else {
                ItemUserInfo itemUserInfo = (ItemUserInfo) res.data;
                if (itemUserInfo == null) {
                    ToastUtils.showShortToast(this, getString(ResourceIds3.login_failed));
                    resetLoginState("failed-ItemUserInfo=null");
                } else if (itemUserInfo.userCancelStatus == 1) {
                    userManager.setUserToken(itemUserInfo.token);
                    userManager.setHeaderParams();
                    ActivityAccountDeactivated.startForResult(this, itemUserInfo.userCancelEndDate);
                } else {
                    resetLoginState("success" + (itemUserInfo.token == null? ":token=null" : ""));
                    // The token is stored before setHeaderParams runs. setLoginStatus(true) comes
                    // only after every profile field below is stored.
                    userManager.setUserToken(itemUserInfo.token);
                    userManager.setHeaderParams();
                    userManager.setUserLevel(itemUserInfo.level);
                    userManager.setUserNickName(itemUserInfo.userName);
                    userManager.setUserHeadUrl(itemUserInfo.faceImgUrl);
                    userManager.setUserBio(itemUserInfo.bio);
                    userManager.setUserLevelImgUrl(itemUserInfo.levelImgUrl);
                    userManager.setUserYoutubeChannelId(itemUserInfo.youtubeNo);
                    userManager.setInsUserName(itemUserInfo.insNo);
                    userManager.setFunId(itemUserInfo.funid);
                    userManager.setNewUser(itemUserInfo.newUser);
                    userManager.setSex(itemUserInfo.sex);
                    userManager.setAge(itemUserInfo.birthday);
                    userManager.setCharmId(itemUserInfo.charmId);
                    userManager.setRegion(itemUserInfo.region);
                    userManager.setCreateTime(itemUserInfo.createTime);

                    // The server country is saved only when it has a non-blank code. It becomes
                    // the default country only when GeneralPreference reports that one is needed.
                    if (itemUserInfo.country != null && !MimeUtils.isBlank(itemUserInfo.country.getCountryCode())) {
                        GeneralPreference.setCountry(itemUserInfo.country);
                        if (GeneralPreference.needDefaultCountry()) {
                            GeneralPreference.setDefaultCountry(itemUserInfo.country);
                        }
                    }
                    if (!TextUtils.isEmpty(itemUserInfo.userSig)) {
                        GeneralPreference.setUserSig(itemUserInfo.userSig);
                    }
                    if (!MimeUtils.isBlank(itemUserInfo.uid)) {
                        userManager.setUserId(itemUserInfo.uid);
                    }
                    // Marks the following lists stale before the login status flips. The local
                    // following table for this uid is wiped and re-requested further down.
                    BaseListFragment.notifyAllFollowingListNeedRefresh();
                    userManager.setLoginStatus(true);
                    PlayIntegrityHelper.INSTANCE.requestToken(LiveVoiceApplication.getInstance());
                    // When reg is set, an extra AppsFlyer register event is logged before the
                    // login event.
                    if (itemUserInfo.reg) {
                        AppsFlyerLib.getInstance().logEvent(this, "af_custom_register", app.analytics.AnalyticsUtils.buildUserParams(this));
                    }
                    AppsFlyerLib.getInstance().logEvent(this, "af_login", app.analytics.AnalyticsUtils.buildUserParams(this));
                    FirebaseEventLogger.logEvent(this, "user_login", GeneralPreference.getUserId());
                    fetchRewardStatus();
                    if ("exit_app".equals(loginSource)) {
                        Api.notifyApiSuccess(1, new Api.ApiResult() {});
                    } else {
                        Api.notifyApiSuccess(1, null);
                    }

                    // Local following rows for the uid are deleted. The list is then requested
                    // again with the new token and user id.
                    followingDao.deleteAll(itemUserInfo.uid);
                    BaseListFragment.requestFollowingListUid(this, followingDao, userManager.getToken(), userManager.getUserId(), 1);
                    AnalyticsUtils.logEvent(this, "login", loginSource);
                    ToastUtils.showShortToast(this, getString(ResourceIds3.login_success));
                    // Navigation starts before the IM app id is saved and before finishLoginSetup
                    // resets sessions; all of these run within this one call.
                    navigateAfterLogin(true);
                    userManager.setUserImAppId(itemUserInfo.imd);
                    finishLoginSetup();
                }
            }
        } else {
            // Error codes. 4030 parses message as ResultForbid JSON and opens the forbid screen.
            // 4031 shows message as a tip. For isCnUser, message is shown with a confirm button
            // that notifies code 5 and finishes. 9999 treats message as a notice list. Anything
            // else toasts the message and logs out unless a login already exists.
            int code = res.code;
            if (code == 4030) {
                ActivityForbid.start(ActivityLogin.this, new Gson().fromJson(res.message, ResultForbid.class));
            } else if (code == 4031) {
                CommonDialogs.showTipDialog(ActivityLogin.this, res.message, false);
            } else if (res.isCnUser()) {
                if(!MimeUtils.isBlank(res.message)) {
                    CommonDialogs.showMultiButtonDialog(ActivityLogin.this,
                            null,
                            res.message,
                            getString(ResourceIds3.confirm),
                            null,
                            new DialogInterface.OnClickListener() {//确认
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Api.notifyApiSuccess(5, null);
                                    finish();
                                }
                            }, false);
                }
                // This logout runs at once, not on confirm. It also runs when no dialog was shown
                // because the message was blank.
                userManager.logout();
            }
            else if (res.code == 9999) {
                showLiveNotices(res.message);
            } else {
                String message = res.message;
                resetLoginState("failed-not-200-" + message);
                if (!MimeUtils.isBlank(message)) {
                    ToastUtils.showToast(this, message, Toast.LENGTH_LONG);
                }
                if(!userManager.getIsLogin()) {
                    userManager.logout();
                }
                AppUtils.LogUtils2.debug(message);
            }
        }
    }

    private TextView twitterOldButton;
    boolean retrying = false;
    private RetryLoginTask retryTask;

    /**
     * Sends the first login request immediately and schedules RetryLoginTask 5 seconds later.
     * retrying is set before the request so the flag is true until a reply clears it. retryCount
     * is 1 after this, so the task re-sends at counts 1, 2 and 3: three more requests, at most
     * four in all.
     */
    private void loginWithRetry(int loginType, String openId, String accessToken, String tokenSecret) {
        retryTask = new RetryLoginTask(loginType, openId, accessToken, tokenSecret);
        retrying = true;
        requestLogin(loginType, openId, accessToken, tokenSecret);
        retryCount = 1;
        retryHandler.postDelayed(retryTask, 5000L);
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Hides the Facebook and SMS entries until the server's entrance check says to show them. If
     * the check fails, the error is only printed and both stay hidden.
     */
    private void checkLoginEntrance() {
        setFacebookButtonsVisible(false);
        setSmsButtonsVisible(false);
        addDisposable(CommonFunApiImpl.checkEntrance()
                .subscribe(res -> onEntranceResult(res), err -> logError(err)));
    }

    /**
     * Applies any server-supplied Facebook app id and client token to the SDK before showing the
     * Facebook buttons. A login started from those buttons therefore uses these values. Replies
     * that arrive while finishing are ignored.
     */
    private void onEntranceResult(com.prilelor.livevoice.model.bean.Gson_Result res) {
        if (!isFinishing() && res != null && res.data != null) {
            if (!MimeUtils.isBlank(((ResultCheckFb) res.data).fbAppId)) {
                FacebookSdk.setApplicationId(((ResultCheckFb) res.data).fbAppId);
            }
            if (!MimeUtils.isBlank(((ResultCheckFb) res.data).fbToken)) {
                FacebookSdk.setClientToken(((ResultCheckFb) res.data).fbToken);
            }
            setFacebookButtonsVisible(((ResultCheckFb) res.data).openFacebook);
            setSmsButtonsVisible(((ResultCheckFb) res.data).showSms);
        }
    }

    private TextView googleOldButton;

    /**
     * Records the provider name and posts the login with the token pair the provider gave. Only
     * Twitter supplies a secret; loginWithToken passes null. Replies go to onLoginResult and
     * failures to onLoginError with the type.
     */
    private void requestLogin(int loginType, String openId, String accessToken, String tokenSecret) {
        if (loginType == 1) {
            loginMethod = "facebook";
        } else if (loginType == 2) {
            loginMethod = "google";
        } else if (loginType == 5) {
            loginMethod = "twitter";
        } else if(loginType == 7) {
            loginMethod = "line";
        }
        addDisposable(LoginApi.getUserLogin(loginType, openId, accessToken, tokenSecret)
                .subscribe(res -> onLoginResult(res), err -> onLoginError(loginType, err)));
    }

    /**
     * Pre-selects the phone area whose MCC value contains the SIM's MCC code. The break leaves
     * only the inner loop, so every group is still scanned and a match in a later group replaces
     * an earlier one. A blank MCC or a null area list leaves the area unset; any exception is
     * printed.
     */
    private void detectPhoneArea(){
        try {
            String mcc = CommonUtils.getMccCode();
            List<PhoneArea> phoneAreaList = NormalUtils.getRegionalPhoneAreas(this);
            if(!MimeUtils.isBlank(mcc) && phoneAreaList != null) {
                Iterator<PhoneArea> iterator = phoneAreaList.iterator();
                while(iterator.hasNext()) {
                    PhoneArea phoneArea = iterator.next();
                    List<PhoneAreaData> areaDataList = phoneArea.getCountryList();
                    Iterator<PhoneAreaData> iteratorChild = areaDataList.iterator();
                    while(iteratorChild.hasNext()) {
                        PhoneAreaData areaData = iteratorChild.next();
                        if(areaData.getMcc().contains(mcc)) {
                            applyPhoneArea(areaData);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen area's prefix and flag, hides the hint, and sets phoneCountryCode from the
     * phone type. It caps input at 10 digits for 91 and 11 otherwise, re-checks the button against
     * the current text, and stores the area's country as the current country. detectPhoneArea and
     * type-14 events both call it.
     */
    private void applyPhoneArea(PhoneAreaData areaData) {
        if (areaData != null) {
            countryCodeText.setText(areaData.getPhonePrefix());
            ImageLoader.loadImage(this, areaData.getCountryUrl(), countryFlagView);
            findViewById(R.id.area_code_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.area_code_hint).setVisibility(View.GONE);
            // phoneCountryCode is assigned inside the condition, before the comparison with 91.
            if("91".equals(phoneCountryCode = areaData.getPhoneType() + "")) {
                phoneEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            }
            else {
                phoneEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
            }
            // The button is re-checked here because the text watcher runs only on edits, while the
            // length rule depends on the area just set. For example, ten digits typed before area
            // 91 is picked becomes enabled only at this point.
            if(isPhoneLengthValid(phoneEditText.getText().length())) {
                phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_enabled);
            }
            else {
                phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_disabled);
            }
            CountryProperty countryCode = new CountryProperty();
            countryCode.setCountryCode(areaData.getCountryCode());
            countryCode.setCountryName(areaData.getCountryName());
            GeneralPreference.setCountry(countryCode);
        }
    }

    /**
     * Set only by applyPhoneArea; both the captcha request and the length rule read it.
     */
    private String phoneCountryCode = "";

    /**
     * Cancels the delayed spinner and hides it. Code 200 opens the SMS verify screen and 9000 the
     * password screen. Any other code treats message as a JSON list of notices and queues each one
     * in a NoticeDialogManager whose read callback posts the notice id.
     */
    private void onCaptchaResult(Gson_Result res) {
        delayHandler.removeCallbacksAndMessages(null);
        hideLoading();

        if(res != null) {
            if(res.code == 200 || res.code == 9000) {
                openPhoneVerify(res.code);
            }
            else {
                UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "phone_error");
                List<ItemLiveNotice> list1 = new Gson().fromJson(res.message, new TypeToken<List<ItemLiveNotice>>() {
                }.getType());
                NoticeDialogManager noticeDialogManager = new NoticeDialogManager(this, noticeId -> markNoticeRead(String.valueOf(noticeId)), null, null);
                for (ItemLiveNotice notice : list1) {
                    noticeDialogManager.enqueueNotice(notice);
                }
            }
        }
        else {
            openPhoneVerify(res.code);
        }
    }


    /**
     * Code 9000 opens the password login for the number and area. Every other code, including -1
     * from a failed captcha request, opens the verify-code screen in mode 0.
     */
    private void openPhoneVerify(int codeOfRes) {
        UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "phone_send_sms");
        if (codeOfRes == 9000) {
            ActivityLoginPhoneVerifyCode.launchLoginWithPwd(this, phoneNumber, phoneCountryCode);
        } else {
            ActivityLoginPhoneVerifyCode.startPhoneVerifyCode(this, phoneNumber, phoneCountryCode, loginSource, "0", false);
        }
    }

    private void onCaptchaError(Throwable error) {
        error.printStackTrace();
        openPhoneVerify(-1);
    }

    /**
     * Stores the reply in lastLoginResult before handling so the deactivation flow can replay it.
     */
    private void onLoginResult(Gson_Result res) {
        lastLoginResult = res;
        handleLoginResult(res);
    }

    /**
     * Login without a token secret, used by Google, Facebook and LINE.
     */
    private void loginWithToken(int TYPE, String openid, String access_token) {
        loginWithRetry(TYPE, openid, access_token, null);
    }

    private void fetchFacebookProfileOf(final AccessToken token) {
        fetchFacebookProfile(token);
    }

    // Re-sends the login request every 5 seconds while no result has arrived, up to four times
    class RetryLoginTask implements Runnable {
        int loginType;
        String openId;
        String accessToken;
        String tokenSecret;

        public RetryLoginTask(int loginType, String openId, String accessToken, String tokenSecret) {
            this.loginType = loginType;
            this.openId = openId;
            this.accessToken = accessToken;
            this.tokenSecret = tokenSecret;
        }

        @Override
        public void run() {
            if (retrying) {
                int i = retryCount;
                retryCount = i + 1;
                if (i < 4) {
                    ActivityLogin.this.requestLogin(loginType, openId, accessToken, tokenSecret);
                    retryTask = new RetryLoginTask(loginType, openId, accessToken, tokenSecret);
                    retryHandler.postDelayed(retryTask, 5000L);
                }
            }
        }
    }

    /**
     * Shows or hides all three LINE buttons together: main, keyboard-layout focus and old.
     */
    private void setLineButtonsVisible(boolean visible) {
        findViewById(R.id.login_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_line_focus).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_line_old).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same for the three Facebook buttons, so the entry matches in both the normal and keyboard
     * layouts.
     */
    private void setFacebookButtonsVisible(boolean visible) {
        findViewById(R.id.login_facebook).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_facebook_old).setVisibility(visible? View.VISIBLE : View.GONE);
        findViewById(R.id.login_facebook_focus).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles both the phone-login layout and the button that switches into phone mode.
     */
    private void setSmsButtonsVisible(boolean visible) {
        findViewById(R.id.login_phone_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_phone).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTwitterButtonsVisible(boolean visible) {
        findViewById(R.id.login_twitter).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_twitter_focus).setVisibility(visible? View.VISIBLE : View.GONE);
        findViewById(R.id.login_twitter_old).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds views and listeners, then picks a logout path by source. server_response_need_login
     * and rtm_attention_logout always sign out first; the latter also shows the notices passed in
     * the type extra. An existing login hides the old-style buttons and the phone button.
     * Otherwise any saved provider session is signed out. It ends in social mode with area
     * detection.
     */
    private void initView() {
        // The LINE and Twitter entries start hidden, and nothing in this activity shows them
        // again.
        setLineButtonsVisible(false);
        setTwitterButtonsVisible(false);

        checkLoginEntrance();
        startSplashVideo();

        // Pushes the phone title bar below the status bar, since onCreate lays the window out
        // fullscreen behind it.
        RelativeLayout psuLayout = findViewById(R.id.phone_login_title_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) psuLayout.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        psuLayout.setLayoutParams(layoutParams);

        loginOptionsView = findViewById(R.id.phone_login_layout);
        findViewById(R.id.area_code_arrow).setOnClickListener(this);


        socialLoginPanel = findViewById(R.id.social_login_layout);

        //Google
        findViewById(R.id.login_google).setOnClickListener(this);
        //Facebook
        findViewById(R.id.login_facebook).setOnClickListener(this);
        //LINE登录
        findViewById(R.id.login_line).setOnClickListener(this);
        //Twitter
        findViewById(R.id.login_twitter).setOnClickListener(this);

        countryCodeText = findViewById(R.id.area_code_text);
        countryCodeText.setOnClickListener(this);

        countryFlagView = findViewById(R.id.area_flag);
        countryFlagView.setRoundDp(ScreenMetrics.dpToPx(4.0F));
        countryFlagView.setOnClickListener(this);

        findViewById(R.id.area_code_hint).setOnClickListener(this);
        areaSelectorView = findViewById(R.id.area_code_layout);
        areaSelectorView.setOnClickListener(this);

        errorText = findViewById(R.id.phone_error_text);
        ((TextView) findViewById(R.id.phone_login_title)).setText(getString(ResourceIds3.phone_login_title));

        termsText = findViewById(R.id.terms_text);
        setupTermsText();

        findViewById(R.id.back_button).setOnClickListener(this);
        clearButton = findViewById(R.id.phone_clear);
        clearButton.setOnClickListener(this);
        findViewById(R.id.login_line_old).setOnClickListener(this);

        facebookOldButton = findViewById(R.id.login_facebook_old);
        facebookOldButton.setOnClickListener(this);
        googleOldButton = findViewById(R.id.login_google_old);
        googleOldButton.setOnClickListener(this);
        twitterOldButton = findViewById(R.id.login_twitter_old);
        twitterOldButton.setOnClickListener(this);
        phoneLoginButton = findViewById(R.id.phone_login_button);
        phoneLoginButton.setBackgroundResource(R.drawable.bg_phone_login_disabled);
        phoneLoginButton.setOnClickListener(this);

        if("server_response_need_login".equals(loginSource)) {
            logoutPreviousAccount();
        }
        else if("rtm_attention_logout".equals(loginSource)) {
            logoutPreviousAccount();
            String type = getIntent().getStringExtra("type");
            if(!MimeUtils.isBlank(type)) {
                showLiveNotices(type);
            }
        }
        else if (userManager.getIsLogin()) {
            googleOldButton.setVisibility(View.GONE);
            facebookOldButton.setVisibility(View.GONE);
            twitterOldButton.setVisibility(View.GONE);
            phoneLoginButton.setVisibility(View.GONE);
        }
        else {
            logoutPreviousAccount();
        }

        phoneEditText = findViewById(R.id.phone_edit);
        phoneEditText.addTextChangedListener(phoneTextWatcher);


        final View decorView = getWindow().getDecorView();
        // Detects the soft keyboard on every layout pass and swaps the bottom buttons for the
        // compact keyboard row.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                      @Override
                                                      public void onGlobalLayout() {
                                                          Rect r = new Rect();
                                                          decorView.getWindowVisibleDisplayFrame(r);
                                                          int screenHeight = ScreenMetrics.getScreenHeight();
                                                          // The visible frame's bottom plus the navigation bar
                                                          // height is compared to the screen height. For
                                                          // example, on a 2400 px screen with a 120 px bar:
                                                          // bottom 1500 gives 1620, which is less, so the
                                                          // keyboard layout shows. Bottom 2280 gives 2400,
                                                          // which is not less, so the bottom layout shows.
                                                          if((r.bottom + SystemBarUtils.getNavigationBarHeight(ActivityLogin.this)) < screenHeight) {//键盘显示
                                                              findViewById(R.id.keyboard_login_layout).setVisibility(View.VISIBLE);
                                                              findViewById(R.id.login_google_focus).setOnClickListener(ActivityLogin.this);
                                                              findViewById(R.id.login_facebook_focus).setOnClickListener(ActivityLogin.this);
                                                              findViewById(R.id.login_line_focus).setOnClickListener(ActivityLogin.this);
                                                              findViewById(R.id.login_twitter_focus).setOnClickListener(ActivityLogin.this);

                                                              findViewById(R.id.login_bottom_layout).setVisibility(View.GONE);
                                                          }
                                                          else {
                                                              findViewById(R.id.keyboard_login_layout).setVisibility(View.GONE);
                                                              findViewById(R.id.login_bottom_layout).setVisibility(View.VISIBLE);
                                                          }
                                                      }
                                                  });
        phoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    onPhoneLoginClick();
                }
                // Returning false lets the editor's default handling of the action still run after
                // the login attempt.
                return false;
            }
        });

        findViewById(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "phone_login_change");
                togglePhoneMode(true);
            }
        });
        findViewById(R.id.login_phone_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageApiImpl.get().report(ActivityLogin.this, "event_user_login_btn_click", "phone_login_change");
                togglePhoneMode(true);
            }
        });

        setPhoneMode(false);
        detectPhoneArea();
    }

    private void togglePhoneMode(boolean show) {
        setPhoneMode(show);
    }

    /**
     * Phone mode shows the phone form and title bar and hides the header, video, cover and social
     * panel. Social mode reverses this and restarts the video. Each switch is reported with true
     * or false.
     */
    private void setPhoneMode(boolean isPhoneMode) {
        if (isPhoneMode) {
            if (loginOptionsView != null) {
                loginOptionsView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.login_header).setVisibility(View.GONE);
            findViewById(R.id.phone_login_title_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.login_mode_extra).setVisibility(View.GONE);

            findViewById(R.id.video_cover).setVisibility(View.GONE);
            findViewById(R.id.video_surface).setVisibility(View.GONE);
            if (socialLoginPanel != null) {
                socialLoginPanel.setVisibility(View.GONE);
            }
            UsageApiImpl.get().report(ActivityLogin.this, "event_login_show_phone", "true");
        } else {
            if (loginOptionsView != null) {
                loginOptionsView.setVisibility(View.GONE);
            }
            findViewById(R.id.login_header).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_login_title_bar).setVisibility(View.INVISIBLE);
            findViewById(R.id.login_mode_extra).setVisibility(View.GONE);
            findViewById(R.id.video_cover).setVisibility(View.VISIBLE);
            findViewById(R.id.video_surface).setVisibility(View.VISIBLE);
            if (socialLoginPanel != null) {
                socialLoginPanel.setVisibility(View.VISIBLE);
            }
            startSplashVideo();
            UsageApiImpl.get().report(ActivityLogin.this, "event_login_show_phone", "false");
        }
    }

    /**
     * Builds the prefix, the terms link, a comma and the privacy link in one TextView. Each
     * ClickableSpan opens its page in the in-app web view and draws in the link colour with an
     * underline. LinkMovementMethod routes taps to the spans, and long-click is disabled.
     */
    private void setupTermsText() {
        termsText.setText(getString(ResourceIds3.terms_prefix));
        termsText.append(" ");

        String termsOfService = getString(ResourceIds3.terms_of_service);
        SpannableString termsOfServiceSpan = new SpannableString(termsOfService);
        termsOfServiceSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                com.prilelor.livevoice.utils.AppUtils.openWebView(widget.getContext(), "https://www.app.example/term-of-service", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        }, 0, termsOfService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        termsText.append(termsOfServiceSpan);
        termsText.append(", ");

        String privacyPolicy = getString(ResourceIds3.privacy_policy);
        SpannableString privacyPolicySpan = new SpannableString(privacyPolicy);
        privacyPolicySpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                com.prilelor.livevoice.utils.AppUtils.openWebView(widget.getContext(), "https://www.app.example/privacy-policy", "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        termsText.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        termsText.append(privacyPolicySpan);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setLongClickable(false);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches every button. The plain, old and focus variants of a provider start the same
        // flow and differ only in the reported label.
        int id = v.getId();
        if (id == R.id.login_line) {//LINE Register
            startLineLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "line");
        } else if (id == R.id.login_line_old) {
            startLineLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "line_old");
        } else if (id == R.id.login_line_focus) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "line_old_focus");
            startLineLogin();
        } else if (id == R.id.area_code_arrow || id == R.id.area_flag || id == R.id.area_code_text
                || id == R.id.area_code_hint || id == R.id.area_code_layout) {
            // Started with a plain startActivity and NEW_TASK, so no result comes back to
            // onActivityResult. This screen receives the chosen area only through handleEvent.
            Intent intent = new Intent(ActivityLogin.this, ActivityPhoneCodeSearch.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", "Login");
            startActivity(intent);
        } else if (id == R.id.phone_clear) {
            phoneEditText.setText("");
        } else if (id == R.id.back_button) {
            DeviceUtils.hideSoftInput(this);
            logoutIfNotLoggedIn();
            handleBackNavigation();
        } else if (id == R.id.login_google) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "google_new");
            startGoogleLogin();
        } else if (id == R.id.login_google_old) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "google_old");
            startGoogleLogin();
        } else if (id == R.id.login_google_focus) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "google_old_focus");
            startGoogleLogin();
        } else if (id == R.id.login_facebook) {//Facebook Register
            startFacebookLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "facebook_new");
        } else if (id == R.id.login_facebook_old) {
            startFacebookLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "facebook_old");
        } else if (id == R.id.login_facebook_focus) {
            startFacebookLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "facebook_old_focus");
        } else if (id == R.id.login_twitter) {//Twitter Register
            beginTwitterLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "twitter");
        } else if (id == R.id.login_twitter_old) {
            beginTwitterLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "twitter_old");
        } else if (id == R.id.login_twitter_focus) {
            beginTwitterLogin();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "twitter_old_focus");
        } else if (id == R.id.phone_login_button) {//PhoneNumber Get Code
            onPhoneLoginClick();
        }
    }

    /**
     * In social mode, back sends the user to the home screen and leaves this activity in place; if
     * the home intent throws, it finishes instead. In phone mode it returns to social mode. A null
     * panel means nothing happens.
     */
    private void handleBackNavigation() {
        if (socialLoginPanel == null) {
            return;
        }
        if (socialLoginPanel.getVisibility() == View.VISIBLE) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(startMain);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            setPhoneMode(false);
        }
    }

    /**
     * The spinner is shown after authorize is called; the success and failure callbacks both hide
     * it.
     */
    private void beginTwitterLogin() {
        startTwitterLogin();
        showLoading();
    }

    private void startTwitterLogin() {
        // The TwitterAuthClient constructor can throw IllegalStateException. That case initialises
        // the Twitter config and returns without authorising, so the user must tap again.
        if(twitterAuthClient==null) {
            try {
                twitterAuthClient = new TwitterAuthClient();
            } catch (IllegalStateException error) {
                LogoutHelper.initTwitterConfig(ActivityLogin.this);
                return;
            }
        }
        twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                final TwitterSession session = result.data;
                hideLoading();
                // A session becomes a type-5 UserInfo with id and name. The login then goes out
                // with the session's token and secret.
                if (session != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.uid = String.valueOf(session.getUserId());
                    userInfo.userName = session.getUserName();
                    userInfo.type = 5;
                    userManager.saveUserInfo(userInfo);
                    loginWithRetry(5, String.valueOf(session.getUserId()), session.getAuthToken().token, session.getAuthToken().secret);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                hideLoading();
                ToastUtils.showShortToast(ActivityLogin.this, exception.getMessage());
                UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "twitter_failed");
            }
        });

    }

    /**
     * Null-safe because loadingView is looked up lazily in showLoading.
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The LINE login intent asks only for the PROFILE scope; its result returns under
     * LINE_SIGN_IN.
     */
    private void startLineLogin() {
        Intent loginIntent = LineLoginApi.getLoginIntent(this,
                "",
                new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
        startActivityForResult(loginIntent, LINE_SIGN_IN);
    }

    /**
     * Signs the client out before requesting a sign-in intent, clearing any cached account choice.
     * If the client is not yet connected, it registers one-shot callbacks and connects;
     * onConnected unregisters them and repeats the same steps on the UI thread. Any exception
     * hides the spinner and is logged.
     */
    private void startGoogleSignIn() {
        try {
            if (googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
            } else {
                connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    googleApiClient.unregisterConnectionCallbacks(connectionCallbacks);
                                    Auth.GoogleSignInApi.signOut(googleApiClient);
                                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                                    startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
                                } catch (Exception e) {
                                    hideLoading();
                                    AppUtils.LogUtils2.error(e.toString());
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                };
                googleApiClient.registerConnectionCallbacks(connectionCallbacks);
                googleApiClient.connect();
            }
        } catch (Exception e) {
            hideLoading();
            AppUtils.LogUtils2.error(e.toString());
        }
    }

    /**
     * Clients must exist before startGoogleSignIn uses googleApiClient. The spinner goes up last
     * and is hidden by the result handling.
     */
    private void startGoogleLogin() {
        initGoogleClients();
        startGoogleSignIn();
        showLoading();
    }

    /**
     * Builds each options object and the client once. The client uses the ID-token options, which
     * request the email and an ID token for the configured web client id. enableAutoManage ties
     * the connection to this activity and reports failures to onConnectionFailed. An
     * IllegalStateException from the builder is only logged, leaving googleApiClient null.
     */
    private void initGoogleClients() {
        if (googleSignInIdTokenOptions == null) {
            googleSignInIdTokenOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                    requestEmail().
                    requestIdToken(getString(R.string.google_web_client_id)).
                    build();
        }
        if (googleSignInOptions == null) {
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                    requestEmail().
                    build();
        }
        if (googleApiClient == null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(this).
                        enableAutoManage(this, this).
                        addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInIdTokenOptions).
                        build();
            } catch (IllegalStateException ise) {
                AppUtils.LogUtils2.error(ise.toString());
            }
        }
    }

    /**
     * 登入 – Google
     */
    private void handleGoogleSignIn(GoogleSignInResult result) {
        AppUtils.LogUtils2.debug("--google sign-in----handleSignInResult:" + result.isSuccess() + " reason: " + result.getStatus().getStatusMessage());
        // Saves a type-2 UserInfo with the account id, the photo (empty when absent) and the
        // display name. The login then goes out with the account id and the ID token.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            UserInfo userInfo = new UserInfo();
            userInfo.uid = acct.getId();
            userInfo.uIco = acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString();
            userInfo.userName = acct.getDisplayName();
            userInfo.type = 2;
            userManager.saveUserInfo(userInfo);
            loginWithToken(2, result.getSignInAccount().getId(), acct.getIdToken());
            AppUtils.LogUtils2.debug("handleSignInResult:"
                    + "id: " + acct.getId() + "\n"
                    + "name: " + acct.getDisplayName() + "\n"
                    + "photoUrl: " + acct.getPhotoUrl() + "\n"
            );
        } else {
            userManager.logout();
            resetLoginState("failed-google_login_failed");
            UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "google_failed");
        }
    }

    /**
     * Initialises the SDK if needed and registers one callback on a fresh CallbackManager. On
     * success it saves a type-1 UserInfo with a Graph picture URL built from the user id, and the
     * Profile name when available. Without a Profile it fetches the profile from Graph. It then
     * logs in with the access token. Cancel and error both hide the spinner, log the user out and
     * report.
     */
    private void initFacebookCallback() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                AppUtils.LogUtils2.debug("------login success");
                Profile profile = Profile.getCurrentProfile();
                UserInfo userInfo = new UserInfo();
                if (profile != null) {
                    userInfo.uIco = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=small&width=120&height=120";
                    userInfo.userName = profile.getName();
                } else {
                    userInfo.uIco = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=small&width=120&height=120";
                    fetchFacebookProfileOf(accessToken);
                }
                userInfo.type = 1;
                userInfo.uid = accessToken.getUserId();
                userManager.saveUserInfo(userInfo);
                loginWithToken(1, accessToken.getUserId(), accessToken.getToken());
            }

            @Override
            public void onCancel() {
                hideLoading();
                userManager.logout();
                if (!isFinishing()) {
                    ToastUtils.showShortToast(ActivityLogin.this, getString(ResourceIds3.facebook_login_cancel));
                }
                resetLoginStateOf("failed-facebook_login_cancel");
                UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "facebook_cancel");
            }

            @Override
            public void onError(FacebookException e) {
                AppUtils.LogUtils2.error("===========facebook login failed:" + e.toString());
                hideLoading();
                userManager.logout();
                resetLoginStateOf("failed-facebook_login_failed");
                UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "facebook_error" + e.getMessage());
            }
        });
    }

    private void resetLoginStateOf(String label) {
        resetLoginState(label);
    }

    /**
     * If the SDK is not initialised, this tap only initialises it (and the callback if missing)
     * and shows an initializing toast. The login itself starts on a later tap, which requests read
     * permissions and shows the spinner.
     */
    private void startFacebookLogin() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
            if (facebookCallbackManager == null) {
                initFacebookCallback();
            }
            ToastUtils.showShortToast(this, getString(ResourceIds3.facebook_initializing));
            UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "fb_initializing");
        } else {
            requestFacebookPermissions();
            showLoading();
        }
    }
    

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google connection failures are only reported, with the literal null when no result is
        // given.
        UsageApiImpl.get().report(ActivityLogin.this, "event_login_failed", "google_failed_" + (connectionResult == null ? "null" : connectionResult.getErrorMessage()));
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.keyboard_login_layout).getVisibility() == View.GONE) {
            logoutIfNotLoggedIn();
        }
        handleBackNavigation();
    }

    // Plays the looping background video behind the social login buttons
    class LoginVideoTask implements Runnable {
        private final ActivityLogin activity;

        LoginVideoTask(ActivityLogin activity) {
            this.activity = activity;
        }

        /**
         * Runs once preparation completes. The cover over the surface is hidden when the first
         * video frame renders, and playback loops.
         */
        private void setupVideoPlayer(MediaPlayer player) {
            final MediaPlayer mediaPlayer = player;
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        activity.findViewById(R.id.video_cover).setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                }
            });
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }

        @Override
        public void run() {
            shouldPlayVideo = false;
            activity.findViewById(R.id.video_cover).setVisibility(View.VISIBLE);
            SurfaceView surfaceView = activity.findViewById(R.id.video_surface);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            MediaPlayer player = new MediaPlayer();
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    shouldPlayVideo = true;
                    try {
                        player.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                AssetManager assetManager = activity.getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd("");
                // An asset descriptor points into the packaged file, so its start offset and
                // length must be passed along with it.
                player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                player.prepareAsync();
                player.setDisplay(surfaceHolder);
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                player.setOnPreparedListener(mediaPlayer -> {
                    setupVideoPlayer(mediaPlayer);
                });
                // MediaPlayer allows the caller's descriptor to be closed once setDataSource has
                // returned.
                fileDescriptor.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Posts the video task to the social panel only when no player is running, the activity is not
     * finishing and the panel is visible. In phone mode nothing starts until setPhoneMode(false)
     * calls this again.
     */
    private void startSplashVideo() {
        if (shouldPlayVideo && !isFinishing()) {
            if (socialLoginPanel != null && socialLoginPanel.getVisibility() == View.VISIBLE) {
                socialLoginPanel.post(new LoginVideoTask(this));
            }
        }
    }

    /**
     * Looks up the loading view on first use, then shows it unless the activity is finishing.
     */
    private void showLoading() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_view);
        }
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Launches the login screen; the from value becomes loginSource and steers the logout and
     * routing choices.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override // events.EventHandler
    public boolean getSupportedEventTypes(Object event) {
        return (event instanceof RequestPayload) && ((RequestPayload)event).type == 14;
    }

    @Override // events.EventHandler
    public void handleEvent(Object event){
        RequestPayload requestPayload = (RequestPayload) event;
        if(requestPayload.type == 14L) {
            applyPhoneArea(requestPayload.phoneArea);
        }
    }

    @Override // events.EventHandler
    public void handleError(Throwable error){
    }

    /**
     * 获取是否异步。
     *
     * @return 异步返回true，同步返回false。
     */
    @Override  // events.EventHandler
    public boolean asyncObserver() {
        return false;
    }

    /**
     * Parses the string as a JSON array of ItemLiveNotice and queues each one in a new
     * NoticeDialogManager. Error code 9999 and the rtm_attention_logout type extra both use it.
     */
    private void showLiveNotices(String type) {
        List<ItemLiveNotice> list1 = (List<ItemLiveNotice>) new Gson().fromJson(type,
                new TypeToken<List<ItemLiveNotice>>() {
        }.getType());

        NoticeDialogManager noticeDialogManager = new NoticeDialogManager(this);
        for (ItemLiveNotice notice : list1) {
            noticeDialogManager.enqueueNotice(notice);
        }
    }
}
