/*
 * Runs the code step of phone-number login and the alternative social sign-ins on the same screen.
 * On start it asks the server for a captcha challenge. If no puzzle is needed it requests the SMS
 * at once; otherwise it shows a slider puzzle and sends the drag offset, encrypted, before the
 * code field opens. A typed 4-character code, or a Facebook, Google, Twitter or LINE sign-in that
 * comes back through onActivityResult, becomes a login request whose reply reaches
 * handleLoginResult, which fills UserManager and finishes or opens the set-password screen. Three
 * Handlers drive the resend countdown, delayed captcha steps and third-party login retries, and
 * onDestroy clears all three.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.jkb.vcedittext.VerificationCodeEditText;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ItemUserInfo;
import com.pelvefen.masti.model.item.ResultForbid;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.item.UserInfoSimple;
import com.pelvefen.masti.model.item.entity.ResultHasReward;
import com.pelvefen.masti.model.login.LogoutHelper;
import com.pelvefen.masti.model.retrofit.LoginApi;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.pelvefen.masti.util.PlayIntegrityHelper;
import com.pelvefen.masti.util.TrackingManager;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.base.util.StringUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.CountryProperty;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.blockPuzzle.CaptchaGetIt;
import com.prilelor.livevoice.model.blockPuzzle.Point;
import com.prilelor.livevoice.model.common.CommonFunApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.ActivityAccountDeactivated;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.ui.view.blockPuzzle.DragImageView;
import com.prilelor.livevoice.utils.BitmapUtils;
import com.prilelor.livevoice.utils.DeviceId;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.linecorp.linesdk.Scope;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import live.notice.NoticeDialogManager;

import codec.HashUtils;
import codec.StringCipher;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

import app.main.MainUtils;

import app.analytics.AnalyticsUtils;
import app.analytics.FirebaseEventLogger;

import org.json.JSONObject;

/**
 * Implements the Google connection-failure listener so enableAutoManage can take the activity
 * itself, and the click listener so every button registered in initView or by the countdown
 * dispatches through onClick.
 */
public class ActivityLoginPhoneVerifyCode extends BaseFragmentActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Request code for the second Google sign-in pass, started by launchGoogleSignIn; only this
     * pass's result goes to handleGoogleSignInResult and becomes a login.
     */
    private static final int REQUEST_CODE_A = 9001;
    /**
     * Request code for the first Google sign-in pass, started by startGoogleSignIn;
     * onActivityResult answers a success here by starting the second pass under REQUEST_CODE_A.
     */
    private static final int REQUEST_CODE_B = 9002;
    /**
     * Used only by startPhoneVerifyCode as the request code with which a caller opens this screen.
     */
    private static final int REQUEST_FACEBOOK = 9003;


    private TextView tvResendSms;
    private TextView tvTip;
    private VerificationCodeEditText etCode;
    private DragImageView dragCaptchaView;
    private UserManager userManager;
    private CallbackManager callbackManager;
    private View viewLoading;

    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;
    private GoogleSignInOptions googleSignInOptionsEmail;
    private TwitterAuthClient twitterAuthClient;
    private View layoutVoiceSms;
    private TextView tvVoiceSms;
    /**
     * Count of third-party login attempts. startLoginWithRetry sets it to 1 after the first
     * request, and LoginRetryTask increments it on each run until it has seen 4.
     */
    private int smsRetryCount;
    private String countryCode;
    private String phoneNumber;
    private String fromSource;
    private String loginFromType;
    /**
     * Set by requestUserLogin to "facebook" when the type is 1 and to "google" for any other type.
     */
    private String loginPlatform = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the system for dark status-bar icons so they stay visible over a light screen
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The extras are read before initView because initView shows countryCode and phoneNumber
        // and parses loginFromType for the first captcha request.
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("extra_verify_country_code");
        phoneNumber = intent.getStringExtra("extra_verify_phone_number");
        fromSource = intent.getStringExtra("from");
        loginFromType = intent.getStringExtra("from_type_Login_with_pwd");
        userManager = UserManager.getInstance(this);
        // The Facebook CallbackManager is created before any view exists, so it is ready when
        // onActivityResult forwards Facebook results to it.
        initFacebookLogin();
        setContentView(R.layout.OooOoO);
        initView();
    }

    /**
     * Binds the views and click handlers, keeps the code field disabled, prepares the slider with
     * a placeholder image and, as its last step, requests the first captcha challenge.
     */
    private void initView() {
        findViewById(R.id.Oooo0OO).setOnClickListener(this);
        findViewById(R.id.o00O0oOO).setOnClickListener(this);

        layoutCodeInput = findViewById(R.id.o0o00o0);
        tvResendSms = (TextView) findViewById(R.id.o0O0oo0o);
        tvTip = (TextView) findViewById(R.id.o0oOOOoo);
        tvResendSms.setOnClickListener(this);

        etCode = (VerificationCodeEditText) findViewById(R.id.o00O00OO);
        // The field stays disabled until handleCaptchaResponse or showCodeInput enables it, so no
        // code can be typed before an SMS has been requested.
        etCode.setEnabled(false);//禁用
        etCode.addTextChangedListener(codeWatcher);
        etCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // A Next or Done key submits only when the field holds exactly CODE_LEN characters.
        // Returning false leaves the keyboard's default handling of the action in place.
        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_DONE) {
                    if (etCode != null && etCode.getText() != null && etCode.getText().length() == CODE_LEN) {
                        onCodeComplete();
                    }
                }
                return false;
            }
        });

        TextView tvPhone = (TextView) findViewById(R.id.o0O0oOo0);
        // Shows the number as "+", the country code, a space, then the number; country code 91
        // with number 12345 shows "+91 12345".
        tvPhone.setText("+" + countryCode + " " + phoneNumber);

        layoutVoiceSms = findViewById(R.id.o0o0O00O);
        tvVoiceSms = (TextView) findViewById(R.id.o0o0O00o);
        // The voice-SMS row is shown only when the caller passed extra_can_voice_sms as true; a
        // missing extra defaults to false and hides it.
        boolean canVoiceSms = getIntent().getBooleanExtra("extra_can_voice_sms", false);
        if (canVoiceSms) {
            layoutVoiceSms.setVisibility(View.VISIBLE);
        } else {
            layoutVoiceSms.setVisibility(View.GONE);
        }

        layoutCaptcha = findViewById(R.id.Ooooooo);
        ivCaptchaRefresh = findViewById(R.id.o0Oooo);
        dragCaptchaView = findViewById(R.id.o000oooo);
        // The same placeholder bitmap serves as both background and puzzle piece until a challenge
        // supplies real images, and setSBUnMove(false) keeps the slider locked meanwhile.
        Bitmap placeholderBitmap = BitmapUtils.decodeResource(getApplicationContext(), ResourceIds.OooOo0o);
        dragCaptchaView.setImages(placeholderBitmap, placeholderBitmap);
        dragCaptchaView.setSBUnMove(false);
        ivCaptchaRefresh.setOnClickListener(view -> onCaptchaRefreshClick());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCaptchaRefresh.getLayoutParams();
        // Margin end = (screen width − dp2px(bitmap width)) / 2 − dp2px(5). On a 1080 px screen at
        // density 3 with a 300-wide bitmap: (1080 − 900) / 2 − 15 = 75 px, which puts the refresh
        // icon just inside the right edge of the centred image.
        layoutParams.setMarginEnd((ScreenMetrics.getScreenWidth(getApplicationContext()) - ScreenMetrics.dp2px(getApplicationContext(), placeholderBitmap.getWidth())) / 2 - ScreenMetrics.dp2px(getApplicationContext(), 5));
        ivCaptchaRefresh.setLayoutParams(layoutParams);

        // A missing or non-numeric from_type extra makes Integer.valueOf throw
        // NumberFormatException, which is caught, so fromType stays 0.
        int fromType = 0;
        try {
            fromType = Integer.valueOf(loginFromType);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Only this first challenge carries the caller's from type. Refreshes, resends and failed
        // slides request later challenges with 0.
        requestCaptchaChallenge(fromType);
    }

    /**
     * The refresh icon requests a new challenge with from type 0, which replaces the puzzle
     * images, token and secret key in handleCaptchaResponse.
     */
    private void onCaptchaRefreshClick() {
        requestCaptchaChallenge(0);
    }

    /**
     * Created with the activity, so it already exists when initView attaches it to the code field.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reaching CODE_LEN submits at once. A shorter entry while the countdown still runs
            // keeps the resend link disabled.
            if (s.length() == CODE_LEN) {
                onCodeComplete();
            } else if (countdownSeconds > 0) {
                disableResendSms();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * showSoftInput acts on a focused view, which is why focusCodeAndShowKeyboard and
     * showCodeInput request focus on etCode before calling this.
     */
    private void showKeyboard() {//show keyboard
        if (null != etCode) {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(etCode, 0);
        }
    }

    private void hideKeyboard() {
        if (null != etCode) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
        }
    }

    /**
     * The loading overlay goes up before the request starts so it covers the screen during the
     * call. The keyboard is hidden after the request is under way.
     */
    private void onCodeComplete() {
        showLoading();
        submitSmsLogin();
        hideKeyboard();
    }

    /**
     * Shows the full-screen loading view. It is looked up lazily, so it works before or after
     * hideLoading has run.
     */
    private void showLoading() {
        // Looked up on first use and cached in viewLoading. hideLoading does the same, so either
        // can be called first.
        if (null == viewLoading) {
            viewLoading = findViewById(R.id.o00ooOo);
        }
        viewLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (null == viewLoading) {
            viewLoading = findViewById(R.id.o00ooOo);
        }
        // The background is set to transparent on hide, and showLoading never sets it back, so
        // every later showing of the overlay is transparent.
        viewLoading.setBackgroundColor(Color.TRANSPARENT);
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Registers the Facebook result callback on the LoginManager singleton. It runs only when
     * onActivityResult hands a result with data to callbackManager in its final branch.
     */
    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        AppUtils.LogUtils2.d("------login success");

                        // The avatar URL is built from the token's user id in both branches. With
                        // no cached Profile the name comes from a Graph request that finishes
                        // asynchronously, so it may be filled in after the login request below has
                        // started.
                        Profile profile = Profile.getCurrentProfile();
                        UserInfo userInfo = new UserInfo();
                        if (profile != null) {
                            userInfo.uIco = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=small&width=120&height=120";
                            userInfo.userName = profile.getName();
                        } else {
                            userInfo.uIco = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=small&width=120&height=120";
                            fetchFacebookUserName(accessToken);
                        }
                        // Type 1 marks the Facebook account in the saved UserInfo and, through
                        // loginWithThirdParty, in the login request.
                        userInfo.type = 1;
                        userInfo.uid = accessToken.getUserId();
                        userManager.saveUserInfo(userInfo);

                        // Facebook logs in with the user id and access token; loginWithThirdParty
                        // passes null as the fourth value and starts the retry cycle.
                        loginWithThirdParty(1, accessToken.getUserId(), accessToken.getToken());
                    }

                    @Override
                    public void onCancel() {
                        // A cancel clears whatever user info was saved for this attempt and
                        // reports the event. The toast is skipped when the screen is closing.
                        hideLoading();
                        userManager.logout();
                        if (!isFinishing()) {
                            ToastUtils.showShortToast(ActivityLoginPhoneVerifyCode.this, getString(ResourceIds3.o00ooOo));
                        }
                        reportLoginFailure("failed-facebook_login_cancel");
                        UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "facebook_cancel_sms");
                    }

                    // On a Facebook error the loading view is hidden, the user is logged out and
                    // the event is reported with the exception message appended.
                    @Override
                    public void onError(FacebookException exception) {
                        AppUtils.LogUtils2.e("===========facebook login failed:" + exception.toString());
                        hideLoading();
                        userManager.logout();
                        reportLoginFailure("failed-facebook_login_failed");
                        UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "facebook_error_sms" + exception.getMessage());
                    }
                });
    }

    /**
     * Fetches the signed-in Facebook user's name. On HTTP 200 it copies the JSON "name" field into
     * the UserInfoSimple held by UserManager. A missing field or any other exception inside the
     * callback becomes a toast instead of escaping.
     */
    private void fetchFacebookUserName(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // A Graph API error is shown as a toast and nothing is written.
                            if (response.getError() != null) {
                                if (!isFinishing()) {
                                    ToastUtils.showShortToast(getApplicationContext(), response.getError().getErrorMessage());
                                }
                            } else {
                                // The HTTP status is read from the response's connection, and only
                                // a 200 updates the stored name.
                                HttpURLConnection tt = response.getConnection();
                                int i = tt.getResponseCode();
                                if (i == HttpURLConnection.HTTP_OK) {
                                    UserInfoSimple simple = userManager.getCurrentUserInfo();
                                    if (simple != null) {
                                        simple.userName = object.getString("name");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (!isFinishing()) {
                                ToastUtils.showShortToast(getApplicationContext(), e.getMessage());
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Builds the Google sign-in setup once and reuses it on later taps. Only googleSignInOptions,
     * which asks for email and an ID token, is attached to the client.
     */
    private void initGoogleClient() {
        if (null == googleSignInOptions) {
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(R.string.OooO0o))
                    .build();
        }

        if (null == googleSignInOptionsEmail) {
            googleSignInOptionsEmail = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
        }

        // If building or connecting the client throws IllegalStateException, the error is logged
        // and googleApiClient stays null, so the next tap tries to build it again.
        if (null == googleApiClient) {
            try {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                        .build();
                googleApiClient.connect();
            } catch (IllegalStateException e) {
                AppUtils.LogUtils2.e(e.toString());
            }
        }
    }

    /**
     * Starts the first Google pass under REQUEST_CODE_B. Its success does not log in;
     * onActivityResult answers it by calling launchGoogleSignIn for a second pass.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE_B);
    }

    /**
     * Opens Facebook login with read permissions. The result returns through onActivityResult to
     * callbackManager.
     */
    private void startFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile,email"));
    }

    /**
     * Creates the Twitter client lazily and starts authorisation. If the constructor throws
     * IllegalStateException, the Twitter config is set up again and the method returns without
     * authorising, so the user has to tap again.
     */
    private void startTwitterLogin() {
        if (null == twitterAuthClient) {
            try {
                twitterAuthClient = new TwitterAuthClient();
            } catch (IllegalStateException e) {
                // the auth client could not be created: set up the Twitter config again
                LogoutHelper.initTwitterConfig(getApplicationContext());
                return;
            }
        }
        // The client delivers its result to this callback only after onActivityResult forwards the
        // result to twitterAuthClient.
        twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException exception) {
                hideLoading();
                ToastUtils.showShortToast(getApplicationContext(), exception.getMessage());
                UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "twitter_failed_sms");
            }

            @Override
            public void success(Result<TwitterSession> twitterResult) {
                // A null session only hides the loading view. A valid one saves a type-5 UserInfo
                // and logs in with the token and its secret.
                TwitterSession sessionInfo = twitterResult.data;
                hideLoading();
                if (null != sessionInfo) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.uid = String.valueOf(sessionInfo.getUserId());
                    userInfo.userName = sessionInfo.getUserName();
                    userInfo.type = 5;
                    userManager.saveUserInfo(userInfo);

                    // Twitter calls startLoginWithRetry directly because it has a fourth value,
                    // the token secret, where loginWithThirdParty would pass null.
                    startLoginWithRetry(5,
                            String.valueOf(sessionInfo.getUserId()),
                            sessionInfo.getAuthToken().token,
                            sessionInfo.getAuthToken().secret);
                }

            }
        });

    }

    private void onTwitterClicked() {
        startTwitterLogin();
    }

    /**
     * Asks LINE only for the profile scope. The result returns to onActivityResult under request
     * code 9004.
     */
    private void startLineLogin() {
        LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build();
        Intent loginIntent = LineLoginApi.getLoginIntent(this, "", params);
        startActivityForResult(loginIntent, 9004);
    }

    /**
     * Sends each returning result to its handler by request code. Anything not matched is treated
     * as a Facebook result or as a cancelled login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning before super means no callback works on the views of a screen that is already
        // closing.
        if (isFinishing()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // When a Twitter client exists, every result is offered to it first, before the
        // request-code branches below.
        if (null != twitterAuthClient) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        // The account-deactivated screen replies with OKK or BACK. OKK sets userCancelStatus to 0
        // on the stored result and replays handleLoginResult, so the normal login path continues;
        // BACK closes this screen.
        if (requestCode == ActivityAccountDeactivated.REQUEST_CODE) {
            if (resultCode == ActivityAccountDeactivated.RESULT_CODE_OKK) {
                if (null != lastLoginResult) {
                    ((ItemUserInfo) lastLoginResult.data).userCancelStatus = 0;
                    handleLoginResult(lastLoginResult);
                }
            } else if (resultCode == ActivityAccountDeactivated.RESULT_CODE_BACK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_B) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (null != result && result.isSuccess()) {
                AppUtils.LogUtils2.d("=======idToken received");
                launchGoogleSignIn();
            } else {
                hideLoading();
                reportLoginFailure("failed-google-failed");
                if (!isFinishing()) {
                    ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o00ooo00));
                }
                UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "google_token_sms");
            }
        } else if (requestCode == REQUEST_CODE_A) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == 9004) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            if (result.isSuccess()) {
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                String userId = result.getLineProfile().getUserId();

                UserInfo userInfo = new UserInfo();
                userInfo.uid = result.getLineProfile().getUserId();
                userInfo.uIco = null == result.getLineProfile().getPictureUrl() ? "" : result.getLineProfile().getPictureUrl().toString();
                userInfo.userName = result.getLineProfile().getDisplayName();
                userInfo.type = 7;
                userManager.saveUserInfo(userInfo);

                loginWithThirdParty(7, userId, accessToken);
            } else {
                hideLoading();
            }
        } else if (requestCode == 32) {
            if (resultCode == 1004) {
                setResult(31);
                finish();
            } else if (resultCode == 1005) {
                UserManager.getInstance(this).logout();
            }
        } else {
            // A result with no data counts as a cancelled login: loading is hidden, the Facebook
            // session is logged out and an event is reported. Request 9003 with result 0 reports
            // "cancel_login_9003_0".
            if (null == data) {
                reportLoginFailure("failed-cancel");
                hideLoading();
                if (!isFinishing()) {
                    ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o0O0O0O));
                }
                LogoutHelper logoutHelper = new LogoutHelper();
                logoutHelper.logoutFb();
                UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "cancel_login_" + requestCode + "_" + resultCode);
                return;
            }
            // A result with data goes to callbackManager, which calls onSuccess, onCancel or
            // onError in initFacebookLogin.
            if (null != callbackManager) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            AppUtils.LogUtils2.e("------login failed  token = fb" + data.toString());
        }

    }


    /**
     * Turns the second Google pass into a login. It saves a type-2 UserInfo with id, photo and
     * name, then logs in with the account id and ID token. A failed result logs out and reports.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        AppUtils.LogUtils2.d("--google sign-in----handleSignInResult:" + result.isSuccess() + " reason: " + result.getStatus().getStatusMessage());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            UserInfo userInfo = new UserInfo();
            userInfo.uid = acct.getId();
            userInfo.uIco = acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString();
            userInfo.userName = acct.getDisplayName();
            userInfo.type = 2;
            userManager.saveUserInfo(userInfo);
            loginWithThirdParty(2, result.getSignInAccount().getId(), acct.getIdToken());

            AppUtils.LogUtils2.d(
                    "handleSignInResult:" + "id: " + acct.getId()
                            + "\nname: " + acct.getDisplayName()
                            + "\nphotoUrl: " + acct.getPhotoUrl()
                            + "\n");
        } else {
            // Failure clears any partly saved user info, the same way the Facebook cancel and
            // error paths do.
            userManager.logout();
            reportLoginFailure("failed-google_login_failed");
            UsageApiImpl.get().report(getApplicationContext(), "event_login_failed", "google_failed_sms");
        }
    }

    /**
     * Connection failures are not acted on. The method exists because enableAutoManage takes this
     * activity as its failure listener.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Releases what the screen holds when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Google client is disconnected only when a Google tap has created it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Each handler's pending callbacks are removed before the handler is set to null, so no
        // countdown tick, delayed captcha step or login retry runs after destruction.
        captchaDelayHandler.removeCallbacksAndMessages(null);
        captchaDelayHandler = null;
        smsRetryHandler.removeCallbacksAndMessages(null);
        smsRetryHandler = null;
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
        if (null != viewLoading) {
            viewLoading.setVisibility(View.GONE);
        }
        TrackingManager.release();
    }

    /**
     * Handles clicks by view id for voice SMS, resend, the social sign-ins and the close control.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The voice-SMS text gets this listener only when the countdown reaches its end, so this
        // branch cannot run while the timer is counting.
        if (view.getId() == R.id.o0o0O00o) {
            MainUtils.showAlert(this,
                    getString(ResourceIds3.o0OoO0oo),
                    getString(ResourceIds3.o0O0oo00),
                    getString(ResourceIds3.OoooOOo),
                    this::onVoiceSmsConfirmed);
        } else if (view.getId() == R.id.o0O0oo0o) {
            // Resend does not send an SMS by itself. It requests a new captcha challenge, and the
            // SMS is requested again only once that challenge is passed or found unnecessary.
            UsageApiImpl.get().report(this, "event_login_sms_next_click", "sms_resend");
            requestCaptchaChallenge(0);
            hideKeyboard();
            noOpHook();
        } else if (viewId == R.id.o00O0oOO) {
            noOpHook();
        } else if (viewId == R.id.o00OoooO) {
            // The client has to exist before startGoogleSignIn asks it for a sign-in intent.
            initGoogleClient();
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "google_sms");
            startGoogleSignIn();
            showLoading();
        } else if (viewId == R.id.o00oo0o) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "line_sms");
            startLineLogin();
            showLoading();
        } else if (viewId == R.id.o00O0oO) {
            // If the Facebook SDK is not ready yet, this tap initialises it, creates the callback
            // if needed and asks the user to try again, instead of starting a login.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(ActivityLoginPhoneVerifyCode.this.getApplicationContext());
                if (null == callbackManager) {
                    initFacebookLogin();
                }
                ToastUtils.showShortToast(ActivityLoginPhoneVerifyCode.this, getString(ResourceIds3.o00ooOoo));
                UsageApiImpl.get().report(this, "event_login_failed", "fb_initializing_sms");
            } else {
                UsageApiImpl.get().report(this, "event_user_login_btn_click", "facebook_sms");
                startFacebookLogin();
                showLoading();
            }
        } else if (view.getId() == R.id.o0OoooOo) {
            UsageApiImpl.get().report(this, "event_user_login_btn_click", "twitter_sms");
            onTwitterClicked();
            showLoading();
        } else if (view.getId() == R.id.Oooo0OO) {
            if (!UserManager.getInstance(getApplicationContext()).getIsLogin()) {
                confirmExitLogin();
                return;
            }
            hideKeyboard();
            finish();
        }
    }

    /**
     * The back key follows the same rule as the close control: confirm while not logged in,
     * otherwise close normally.
     */
    @Override
    public void onBackPressed() {
        if (!UserManager.getInstance(getApplicationContext()).getIsLogin()) {
            confirmExitLogin();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a two-choice dialog. The first Runnable only hides the keyboard and keeps the screen;
     * the second hides it and closes the screen. MainUtils.showConfirmDialog decides which button
     * runs which.
     */
    private void confirmExitLogin() {
        MainUtils.showConfirmDialog(ActivityLoginPhoneVerifyCode.this, new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                noOpHook();
            }
        }, new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                finish();
            }
        });
    }

    /**
     * Switches from the puzzle to the code field. Called 500 ms after a captcha verify result;
     * isLoginRetry is true only when the user actually dragged the slider.
     */
    private void showCodeInput(boolean isLoginRetry) {
        tvTip.setText(getString(ResourceIds3.o00));
        layoutCaptcha.setVisibility(View.GONE);
        layoutCodeInput.setVisibility(View.VISIBLE);
        etCode.setEnabled(true);
        // After a solved puzzle the A/B switch 262144 is turned on. handleCaptchaResponse checks
        // the same switch and skips the mask image while it is on.
        if (isLoginRetry) {
            GeneralPreference.updateAbTestSwitch(262144, true, true);
            etCode.requestFocus();
            showKeyboard();
        }

    }

    /**
     * Posts the once-a-second countdown ticks. It is created on the thread that constructs the
     * activity, so the ticks run on the UI thread.
     */
    private Handler countdownHandler = new Handler();
    /**
     * Seconds left before resend and voice SMS are offered again. The runnable decrements it, and
     * it ends at −1.
     */
    private int countdownSeconds = 60;
    /**
     * The value is decremented after it is compared. A start of 60 shows 59s on the immediate
     * first tick and 0s on the tick 59 seconds later; the next tick finds 0, re-enables both links
     * and stops posting, 60 seconds after the start.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds-- > 0) {
                tvResendSms.setText(getString(ResourceIds3.o00ooo0) + "(" + countdownSeconds + "s)");
                // The voice label copies the resend label's color state list, so both look
                // disabled or enabled together.
                tvVoiceSms.setTextColor(tvResendSms.getTextColors());
                tvVoiceSms.setText(getString(ResourceIds3.o000000) + "(" + countdownSeconds + "s)");

                // The next tick is queued before the link is disabled. Each tick re-disables it,
                // which undoes anything that enabled it in between.
                countdownHandler.postDelayed(countdownRunnable, 1000);
                disableResendSms();
            } else {
                enableResendSms();
                tvResendSms.setText(getString(ResourceIds3.o00ooo0));
                tvVoiceSms.setTextColor(tvResendSms.getTextColors());
                tvVoiceSms.setText(getString(ResourceIds3.o000000));
                tvVoiceSms.setOnClickListener(ActivityLoginPhoneVerifyCode.this);
                tvResendSms.setOnClickListener(ActivityLoginPhoneVerifyCode.this);
            }
        }
    };

    /**
     * Resets the timer to 60 and removes the resend listener, so resend taps do nothing until the
     * countdown ends.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        tvResendSms.setOnClickListener(null);
        countdownHandler.post(countdownRunnable);
    }

    /**
     * Only the resend link is toggled here. The voice-SMS link is blocked instead by removing its
     * listener.
     */
    private void disableResendSms() {
        tvResendSms.setEnabled(false);
    }

    private void enableResendSms() {
        tvResendSms.setEnabled(true);
    }

    /**
     * Starts the second Google pass under REQUEST_CODE_A, and does nothing if the client was never
     * built.
     */
    private void launchGoogleSignIn() {
        if (googleApiClient != null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, REQUEST_CODE_A);
        }
    }


    /**
     * Error sink for the voice-SMS request; the user-facing message comes from showNetworkError in
     * the caller.
     */
    private static void logVoiceSmsError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private static void logLoginError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Requests a voice call carrying the code. Any reply, whatever its code, restarts the
     * countdown with the voice link detached; a network error only shows the error toast.
     */
    private void sendVoiceSms() {
        showLoading();
        addDisposable(PostActionApi.postVoiceSmsSend(phoneNumber, countryCode)
                .subscribe(new Consumer<Gson_Result>() {
                    @Override
                    public void accept(Gson_Result gson_result) throws Exception {
                        hideLoading();
                        // The timer goes back to 60 and is posted again without calling
                        // startCountdown, so the resend listener stays as it was.
                        countdownSeconds = 60;
                        tvVoiceSms.setOnClickListener(null);
                        countdownHandler.post(countdownRunnable);
                    }
                }, error -> {
                    logVoiceSmsError(error);
                    showNetworkError();
                }));
    }

    private static void logRewardError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * fromFacebook carries the caller's login type: 1 Facebook, 2 Google, 5 Twitter, 7 LINE.
     * verifyCode is the Twitter token secret or null. A network error leaves smsRetryActive
     * unchanged, so the retry task keeps trying.
     */
    private void requestUserLogin(final int fromFacebook, String userId, String accessToken, String verifyCode) {
        if (fromFacebook == 1) {
            loginPlatform = "facebook";
        } else {
            loginPlatform = "google";
        }
        addDisposable(LoginApi.getUserLogin(fromFacebook,
                userId,
                accessToken,
                verifyCode)
                .subscribe(this::onUserLoginResult, error -> {
                    logLoginError(error);
                    showNetworkError();
                }));
    }

    /**
     * Submits the typed code with the number and country code. The reply goes to onSmsLoginResult;
     * a failure goes to handleSmsSubmitError.
     */
    private void submitSmsLogin() {
        addDisposable(LoginApi.postSmsLogin(phoneNumber, etCode.getText().toString(), countryCode)
                .subscribe(this::onSmsLoginResult, error -> handleSmsSubmitError(error)));
    }

    /**
     * Handles the server's reply to the SMS send request.
     */
    private void handleSmsSendResponse(int code, String message) {
        hideLoading();
        // 200 confirms the SMS with a toast. Both 200 and 204 hide the voice row with INVISIBLE,
        // so it keeps its space in the layout.
        if (code == 200) {
            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o0oO0O00));
            layoutVoiceSms.setVisibility(View.INVISIBLE);
            return;
        } else if (code == 204) {
            layoutVoiceSms.setVisibility(View.INVISIBLE);
            return;
        } else if (code == 9999) {
            showLiveNotices(message);
            return;
        }
        // Any other code clears the login-success-once flag, which getLoginSuccessOnce reports as
        // true when unset, then logs the message and shows it when it is not empty.
        if (null != getApplicationContext() && SharedPrefs.getLoginSuccessOnce(getApplicationContext(), true)) {
            SharedPrefs.setLoginSuccessOnce(getApplicationContext(), false);
        }
        AppUtils.LogUtils2.e(message);

        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showShortToast(ActivityLoginPhoneVerifyCode.this, message);
        }
    }

    private void reportItemError() {
        reportLoginFailure("failed-onItemError");
    }

    /**
     * Receives replies to third-party logins. Unlike onSmsLoginResult it also stops the retry
     * task.
     */
    private void onUserLoginResult(Gson_Result gson_result) {
        smsRetryActive = false; // a response came, so the task sends no more retries
        // Kept so that an OKK from the account-deactivated screen can replay this same result
        // through handleLoginResult.
        lastLoginResult = gson_result;
        handleLoginResult(gson_result);
    }

    /**
     * Applies any login reply, whether from SMS or a third-party retry. Success stores the profile
     * and closes or opens set-password; errors pick a dialog, a screen or a toast by code.
     */
    private void handleLoginResult(Gson_Result gson_Result) {
        hideLoading();
        // isOk covers the success branch. Each error code is handled in the else part further
        // down.
        if (gson_Result.isOk()) {
            FollowingDao followingDao = new FollowingDao(this);
            // Once the login flag is set, later successes, such as a retry reply that lands after
            // the first, only refresh the reward status and leave the stored profile alone.
            if (userManager.getIsLogin()) {
                // refresh the reward status
                fetchRewardStatus();
                return;
            }

            ItemUserInfo userInfo = (ItemUserInfo) gson_Result.data;
            // A success with no user data counts as a failure: a toast is shown and nothing is
            // stored.
            if (userInfo == null) {
                ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o00ooOoO));
                reportLoginFailure("failed-ItemUserInfo=null");
                return;
            }

            // A deactivated account gets its token and request headers set, then goes to the
            // deactivation screen; onActivityResult replays this result with status 0 if the user
            // chooses OKK.
            if (userInfo.userCancelStatus == 1) {
                userManager.setUserToken(userInfo.token);
                userManager.setHeaderParams();
                ActivityAccountDeactivated.startForResult(this, userInfo.userCancelEndDate);
                return;
            }

            // The login-success-once flag is cleared on this successful path too; the text passed
            // in does not change that.
            reportLoginFailure("success" + (userInfo.token == null ? ":token=null" : ""));
            // A fresh UserInfo with type 3 and no other fields replaces whatever a third-party
            // callback saved before the request.
            UserInfo userInfoSave = new UserInfo();
            userInfoSave.type = 3;
            userManager.saveUserInfo(userInfoSave);

            // setHeaderParams runs right after setUserToken, the same order as in the deactivation
            // path above.
            userManager.setUserToken(userInfo.token);
            userManager.setHeaderParams();
            userManager.setUserLevel(userInfo.level);
            userManager.setUserNickName(userInfo.userName);
            userManager.setUserHeadUrl(userInfo.faceImgUrl);
            userManager.setUserBio(userInfo.bio);
            userManager.setUserLevelImgUrl(userInfo.levelImgUrl);
            userManager.setUserYoutubeChannelId(userInfo.youtubeNo);
            userManager.setInsUserName(userInfo.insNo);
            userManager.setFunId(userInfo.funid);
            userManager.setNewUser(userInfo.newUser);
            userManager.setSex(userInfo.sex);
            userManager.setAge(userInfo.birthday);
            userManager.setCharmId(userInfo.charmId);
            userManager.setRegion(userInfo.region);
            userManager.setCreateTime(userInfo.createTime);

            //Load country info from server
            CountryProperty countryProperty = userInfo.country;
            // The server's country is stored only when it has a non-empty code. The cached copy is
            // written only when isCountryPropertyMissing reports that none is held.
            if (countryProperty != null && !StringUtils.isEmpty(countryProperty.getCountryCode())) {
                GeneralPreference.setCountryProperty(userInfo.country);
                // Checked after setCountryProperty has already stored the server's country in
                // GeneralPreference.
                if (GeneralPreference.isCountryPropertyMissing()) {
                    GeneralPreference.setCachedCountryProperty(userInfo.country);
                }
            }

            // The IM signature is kept only when the server sent a non-empty one, so an empty
            // value does not overwrite an earlier one.
            if (!TextUtils.isEmpty(userInfo.userSig)) {
                GeneralPreference.setImUserSign(userInfo.userSig);
            }

            if (!StringUtils.isEmpty(userInfo.uid)) {
                userManager.setUserId(userInfo.uid);
            }
            //要求各个列表刷新全订阅列表
            BaseListFragment.notifyAllFollowingListNeedRefresh();

            // Set only after every profile field is stored. From here getIsLogin is true, which
            // sends later replies down the early-return branch and lets the close control and back
            // key leave without confirmation.
            userManager.setLoginStatus(true);
            PlayIntegrityHelper.INSTANCE.requestToken(LiveVoiceApplication.getInstance());

            userManager.setUserImAppId(userInfo.imd);

            // The register event goes out only when reg is true; the login event is sent on every
            // successful login.
            if (userInfo.reg) {
                AppsFlyerLib.getInstance().logEvent(this, "af_custom_register", AnalyticsUtils.buildUserParams(this));
            }
            AppsFlyerLib.getInstance().logEvent(this, "af_login", AnalyticsUtils.buildUserParams(this));
            FirebaseEventLogger.logEvent(this, "user_login", GeneralPreference.getUserId());

            // refresh the reward status
            fetchRewardStatus();

            // The local following list for this uid is emptied before it is requested again with
            // the new token and user id.
            followingDao.deleteAll(userInfo.uid);

            BaseListFragment.requestFollowingListUid(this, followingDao, userManager.getToken(), userManager.getUserId(), 1);

            ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.o00ooo0O));

            // A creator also gets the web view opened, and the flow below still runs.
            if (userInfo.creator) {
                Intent intentWeb = new Intent(this, ActivityWebViewActivity.class);
                startActivity(intentWeb);
            }
            // With needResetPsw the screen stays open, and the set-password result (request 32)
            // decides what happens in onActivityResult. The extras come out as title = that
            // string, from = "0" and password_status = "1".
            if (userInfo.needResetPsw) {
                launchSetPasswordWithStatus(this, getString(ResourceIds3.o0OOooOo), userInfo.resetPswToken, "" + unusedCounter, 1, "true");
            } else {
                setResult(31);
                finish();
            }

        } else {
            // 4030 carries a ResultForbid as JSON in the message and opens the forbid screen. 4031
            // shows a tip dialog without logging out. Both are checked before isCnUser.
            if (gson_Result.code == 4030) {
                ActivityForbid.start(this, new Gson().fromJson(gson_Result.message, ResultForbid.class));
                return;
            } else if (gson_Result.code == 4031) {
                CommonDialogs.showTipDialog(this, gson_Result.message, true);

            } else if (gson_Result.isCnUser()) {
                if (!StringUtils.isEmpty(gson_Result.message)) {
                    CommonDialogs.showMultiButtonDialog(this, null, gson_Result.message, getString(ResourceIds3.o0O0oo00), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface coInterface, int i) {
                            ActivityLoginPhoneVerifyCode.this.setResult(37);
                            finish();
                        }
                    }, false);
                }
                userManager.logout();
            } else if (gson_Result.code == 9999) {
                showLiveNotices(gson_Result.message);
            } else {
                String errStr = gson_Result.message;
                reportLoginFailure("failed-sms-not-200-" + errStr);
                if (!StringUtils.isEmpty(errStr)) {
                    ToastUtils.showToast(getApplicationContext(), errStr, Toast.LENGTH_LONG);
                }
                userManager.logout();
            }
        }
    }

    /**
     * A network failure while submitting the code; the request is not retried.
     */
    private void handleSmsSubmitError(Throwable throwable) {
        throwable.printStackTrace();
        reportItemError();
        showNetworkError();
    }

    /**
     * Receives replies to the typed-code submit. SMS login has no retry task, so smsRetryActive is
     * left alone.
     */
    private void onSmsLoginResult(Gson_Result gson_result) {
        lastLoginResult = gson_result;
        handleLoginResult(gson_result);
    }

    private void logCaptchaEncryptError(Throwable throwable) {
        throwable.printStackTrace();
        showNetworkError();
    }

    /**
     * Asks the server whether a puzzle is needed. The JSON body holds country, number, captcha
     * type, the current time and the from type; the reply goes to handleCaptchaResponse.
     */
    private void requestCaptchaChallenge(int type) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("countryType", countryCode);
        infoMap.put("phoneNum", phoneNumber);
        // blockPuzzle is also the captcha type sent with a dragged point in
        // submitCaptchaVerification.
        infoMap.put("captchaType", "blockPuzzle");
        infoMap.put("", System.currentTimeMillis());
        infoMap.put("from", type);
        addDisposable(CommonFunApiImpl.postCaptcha(new Gson().toJson(infoMap))
                .subscribe(gson_result -> handleCaptchaResponse(gson_result), error -> handleCaptchaError(error)));
    }

    /**
     * Requests the SMS along with an HMAC-SHA1 hex digest. The digest covers the country code,
     * number, device id and a timestamp, and the same timestamp value is sent alongside it.
     */
    private void submitCaptchaVerification(double offsetX, boolean isLoginRetry) {
        long timestamp = System.currentTimeMillis();
        // Country "91", number "12345", device id "abc" and timestamp 1000 join to
        // "9112345abc1000" before hashing.
        String toEncrpt = countryCode
                + phoneNumber + (new DeviceId(getApplicationContext()).getDeviceIdString()) + timestamp;
        String encryptValue = null;
        try {
            // If hashing throws, encryptValue stays null and the request is still sent.
            encryptValue = HashUtils.toHex(HashUtils.hmacSha1(toEncrpt, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("countryType", countryCode);
        requestParams.put("phoneNum", phoneNumber);
        // Only a dragged slider adds the puzzle answer. When no puzzle was needed (false), the
        // body holds just country, number, digest and timestamp.
        if (isLoginRetry) {
            Point dragPoint = new Point();
            dragPoint.setY(5);
            // The point's x is the drag offset and y is always 5. It is written as JSON,
            // AES-encrypted with the challenge's secret key and Base64-encoded.
            dragPoint.setX(offsetX);
            String dragPointValue = new Gson().toJson(dragPoint);
            requestParams.put("captchaType", "blockPuzzle");
            requestParams.put("captchaPointJson", StringCipher.aesEncryptBase64(dragPointValue, captchaSecretKey));
            requestParams.put("captchaToken", captchaToken);
        }
        requestParams.put("encryption", encryptValue);
        requestParams.put("", timestamp);

        // The reply goes to handleCaptchaVerifyResult with isLoginRetry, which decides whether the
        // keyboard opens later.
        addDisposable(CommonFunApiImpl.postEncryptSend(new Gson().toJson(requestParams))
                .subscribe(gson_result -> handleCaptchaVerifyResult(isLoginRetry, gson_result), error -> logCaptchaEncryptError(error)));
    }

    /**
     * Ignored if the screen is closing. A wrong slide starts a new challenge, and anything else
     * counts as the SMS step having run.
     */
    private void handleCaptchaVerifyResult(boolean isLoginRetry, com.prilelor.livevoice.model.bean.Gson_Result gsonResult) {
        if (isFinishing()) {
            return;
        }
        if (gsonResult.code == 4033) {//尝试滑动失败，重新校验，并显示toast提示
            dragCaptchaView.resetDrag();
            requestCaptchaChallenge(0);
            if (!StringUtils.isEmpty(gsonResult.message)) {
                ToastUtils.showShortToast(this, gsonResult.message);
            }
        } else {
            // The countdown starts and the send reply is handled on every code other than 4033,
            // including error codes.
            startCountdown();
            handleSmsSendResponse(gsonResult.code, gsonResult.message);
            dragCaptchaView.finishDrag();
            // The code field appears 500 ms later, giving the slider's finish animation time to
            // run; the delayed step is removed in onDestroy.
            captchaDelayHandler.postDelayed(() -> showCodeInput(isLoginRetry), 500);
        }
    }

    /**
     * The slider's listener calls this, so isLoginRetry is true only when the user really solved
     * the puzzle.
     */
    private void onCaptchaDragged(double offsetX) {
        submitCaptchaVerification(offsetX, true);
    }

    /**
     * Applies a challenge reply. isOk means no puzzle, so the SMS is requested at once; 4032 with
     * data means a puzzle must be solved first. Any other code only hides loading.
     */
    private void handleCaptchaResponse(com.prilelor.livevoice.model.bean.Gson_Result result) {
        hideLoading();
        // Loading is hidden even when the screen is closing; the view changes are skipped then.
        if (isFinishing()) {
            return;
        }
        if (result.isOk()) {//没有合规 展示验证码视图
            layoutCodeInput.setVisibility(View.VISIBLE);
            etCode.setEnabled(true);
            layoutCaptcha.setVisibility(View.GONE);
            tvTip.setText(getString(ResourceIds3.o00));
            submitCaptchaVerification(0, false);
            captchaDelayHandler.postDelayed(() -> focusCodeAndShowKeyboard(), 500);
        } else if (result.code == 4032 && result.data != null) {//需要合规
            tvTip.setText(getString(ResourceIds3.o0OOO0oo));
            layoutCodeInput.setVisibility(View.GONE);
            etCode.setEnabled(false);
            layoutCaptcha.setVisibility(View.VISIBLE);
            // The mask image is shown until showCodeInput turns switch 262144 on after a solved
            // puzzle; later challenges skip it.
            if (!GeneralPreference.isAbTestEnabled(262144)) {
                ImageView maskView = (ImageView) layoutCaptcha.findViewById(R.id.o0OoO0oO);
                maskView.setVisibility(View.VISIBLE);
                ImageLoader.loadResIdForActivity(this, ResourceIds.o0O0OooO, maskView);
            }
            // These values replace those of any earlier challenge. The token and secret key are
            // read by submitCaptchaVerification when the next drag is sent.
            captchaOriginalImage = ((CaptchaGetIt) result.data).getOriginalImageBase64();
            captchaJigsawImage = ((CaptchaGetIt) result.data).getJigsawImageBase64();
            captchaToken = ((CaptchaGetIt) result.data).getToken();
            captchaSecretKey = ((CaptchaGetIt) result.data).getSecretKey();
            dragCaptchaView.setImages(BitmapUtils.fromBase64(captchaOriginalImage), BitmapUtils.fromBase64(captchaJigsawImage));
            dragCaptchaView.setSBUnMove(true);
            // The slider reports its offset through onCaptchaDragged, which sends it encrypted for
            // verification.
            dragCaptchaView.setDragListenner(offsetX -> onCaptchaDragged(offsetX));
        }
    }

    /** A request that failed on the network: the loading view goes and the user is told. */
    private void showNetworkError() {
        hideLoading();
        ToastUtils.showShortToast(getApplicationContext(), getString(ResourceIds3.network_error_title));
    }

    /**
     * After a network failure the slider is locked until a later challenge unlocks it.
     */
    private void handleCaptchaError(Throwable throwable) {
        dragCaptchaView.setSBUnMove(false);
        throwable.printStackTrace();
        showNetworkError();
    }

    /**
     * Runs the 500 ms delayed steps that follow captcha replies; onDestroy clears it.
     */
    private Handler captchaDelayHandler = new Handler();
    /**
     * Runs LoginRetryTask at 5-second intervals; onDestroy removes any pending retry.
     */
    private Handler smsRetryHandler = new Handler();
    boolean smsRetryActive = false;//task停止条件

    /**
     * Sends the first login request at once and schedules retries with the same values every 5
     * seconds, for up to 4 requests in total, while no reply has arrived.
     */
    private void startLoginWithRetry(int type, String userId, String accessToken, String verifyCode) {
        smsRetryTask = new LoginRetryTask(type, userId, accessToken, verifyCode);
        // Set before the first request; onUserLoginResult sets it back to false on the first
        // reply.
        smsRetryActive = true;//task启动状态
        requestUserLogin(type, userId, accessToken, verifyCode);
        smsRetryCount = 1;
        // The count is set to 1 after the first request has been sent, so the task's first run
        // sees 1.
        smsRetryHandler.postDelayed(smsRetryTask, 5000);
    }

    /**
     * Holds one login's values so each run can repeat the same request. Each run that continues
     * posts a fresh instance.
     */
    class LoginRetryTask implements Runnable {
        int loginType;
        String userId;
        String accessToken;
        String secondaryToken;

        /**
         * secondaryToken is the Twitter token secret, or null for the other platforms.
         */
        public LoginRetryTask(int type, String userId, String accessToken, String secondaryToken) {
            loginType = type;
            this.userId = userId;
            this.accessToken = accessToken;
            this.secondaryToken = secondaryToken;
        }

        @Override
        public void run() {
            // With no reply yet, runs see counts 1, 2 and 3 and each sends a request. The run that
            // sees 4 sends nothing, so one login makes 4 requests at most.
            if (smsRetryActive) {
                int count = smsRetryCount++;
                if (count < 4) {
                    requestUserLogin(loginType, userId, accessToken, secondaryToken);
                    // The new instance becomes smsRetryTask, the task that is currently scheduled.
                    smsRetryTask = new LoginRetryTask(loginType, userId, accessToken, secondaryToken);
                    smsRetryHandler.postDelayed(smsRetryTask, 5000);
                }
            }

        }
    }

    /**
     * The most recently scheduled retry.
     */
    LoginRetryTask smsRetryTask;

    /**
     * Opens the set-password screen with the phone number and country code.
     */
    public static void launchSetPassword(Activity activity, String from, String phoneNumber, String countryCode, String resetPswToken, String password_status, int RESPONES_CODE, String display_skip) {
        // Extras are keyed as follows: password_status under "from", RESPONES_CODE as a string
        // under "password_status", from under "title", plus the token, skip flag, number and
        // country code. Request code 32 is the one this activity handles.
        Intent intent = new Intent(activity, ActivitySetPassword.class);
        intent.putExtra("resetPswToken", resetPswToken);
        intent.putExtra("from", password_status);
        intent.putExtra("password_status", "" + RESPONES_CODE);
        intent.putExtra("title", from);
        intent.putExtra("display_skip", display_skip);
        intent.putExtra("extra_verify_phone_number", phoneNumber);
        intent.putExtra("extra_verify_country_code", countryCode);
        activity.startActivityForResult(intent, 32);
    }

    /**
     * Opens the set-password screen.
     */
    public static void launchSetPasswordWithStatus(Activity activity, String from, String resetPswToken, String password_status, int RESPONES_CODE, String display_skip) {
        // Same extras as launchSetPassword but with no number or country code. It opens under
        // request code 32.
        Intent intent = new Intent(activity, ActivitySetPassword.class);
        intent.putExtra("resetPswToken", resetPswToken);
        intent.putExtra("from", password_status);
        intent.putExtra("password_status", "" + RESPONES_CODE);
        intent.putExtra("display_skip", display_skip);
        intent.putExtra("title", from);
        activity.startActivityForResult(intent, 32);
    }

    /**
     * Opens the password-login screen for this number with request code 33.
     */
    public static void launchLoginWithPwd(Activity activity, String phoneNumber, String countryCode) {
        // The same extra keys that onCreate reads here, so the password screen gets the number in
        // the same form.
        Intent intent = new Intent(activity, ActivityLoginWithPwd.class);
        intent.putExtra("extra_verify_phone_number", phoneNumber);
        intent.putExtra("extra_verify_country_code", countryCode);
        activity.startActivityForResult(intent, 33);
    }

    /**
     * Entry point for this screen. fromType is passed as a string and parsed to an int in
     * initView, and canVoiceSms decides whether the voice row shows.
     */
    public static void startPhoneVerifyCode(Activity activity, String phoneNumber, String countryCode, String source, String fromType, boolean canVoiceSms) {
        Intent intent = new Intent(activity, ActivityLoginPhoneVerifyCode.class);
        intent.putExtra("extra_verify_phone_number", phoneNumber);
        intent.putExtra("extra_verify_country_code", countryCode);
        intent.putExtra("extra_can_voice_sms", canVoiceSms);
        intent.putExtra("from_type_Login_with_pwd", fromType);
        intent.putExtra("from", source);

        // The caller receives this screen's result, for example 31 after a login or 37 from the
        // account-region dialog.
        activity.startActivityForResult(intent, REQUEST_FACEBOOK);
    }

    /**
     * Starts the retry cycle with null as the fourth value, for platforms that have no token
     * secret.
     */
    private void loginWithThirdParty(int type, String userId, String accessToken) {
        startLoginWithRetry(type, userId, accessToken, null);
    }

    /**
     * Clears the login-success-once flag when it is still set. getLoginSuccessOnce defaults to
     * true, so an unset flag is also written as false.
     */
    private void reportLoginFailure(String errorMsg) {
        if (null != getApplicationContext() && SharedPrefs.getLoginSuccessOnce(getApplicationContext(), true)) {
            SharedPrefs.setLoginSuccessOnce(getApplicationContext(), false);
        }
    }

    /**
     * Focus is requested before showSoftInput, since the input method only opens for a focused
     * view.
     */
    private void focusCodeAndShowKeyboard() {
        etCode.requestFocus();
        showKeyboard();
    }

    /**
     * The code length that both the text watcher and the IME action check before submitting.
     */
    private static final int CODE_LEN = 4;

    private ImageView ivCaptchaRefresh;
    private View layoutCaptcha;
    private View layoutCodeInput;
    private String captchaOriginalImage;
    private String captchaJigsawImage;
    private String captchaToken;

    /**
     * Read only as a string, giving "0" for the set-password status.
     */
    private int unusedCounter = 0;

    /**
     * Key from the latest 4032 challenge, used to AES-encrypt the drag point.
     */
    private String captchaSecretKey;


    /**
     * Fetches reward flags after login; an error is only printed.
     */
    private void fetchRewardStatus() {// fetch reward status to update AdminConfig
        addDisposable(PostActionApi.postHasReward()
                .subscribe(this::applyRewardSettings, (Throwable error) -> logRewardError(error)));
    }

    /**
     * Copies the reward reply into settings; a null reply or null data changes nothing.
     */
    private void applyRewardSettings(Gson_Result gsonResult) {
        if (gsonResult != null && gsonResult.data != null) {
            // The install-activity switch is the negation of isInstallActivityClosed. The two
            // SharedPrefs writes receive their flags unchanged, so closed = true sets
            // installActivityEnabled to false and the reward entrance to true.
            AdminConfig.installActivityEnabled = !((ResultHasReward) gsonResult.data).isInstallActivityClosed;
            SharedPrefs.setCanFeedback(getApplicationContext(), ((ResultHasReward) gsonResult.data).isFeedbackClosed);
            SharedPrefs.setRewardEntrance(getApplicationContext(), ((ResultHasReward) gsonResult.data).isInstallActivityClosed);
        }
    }

    /**
     * The latest login reply, replayed when the account-deactivated screen returns OKK.
     */
    private Gson_Result lastLoginResult;

    /**
     * Callback of the voice-SMS confirmation dialog.
     */
    private void onVoiceSmsConfirmed(DialogInterface dialogInterface, int i) {
        // Only the positive button sends the voice SMS; any other button just dismisses.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            UsageApiImpl.get().report(this.getApplicationContext(), "event_login_sms_next_click", "voice_sms_send");
            sendVoiceSms();
            hideKeyboard();
            noOpHook();
        }
    }

    private void noOpHook() {

    }

    /**
     * Parses the message as a JSON list of ItemLiveNotice and queues each entry in a
     * NoticeDialogManager.
     */
    private void showLiveNotices(String message) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ItemLiveNotice>>() {
        }.getType();
        // The list keeps the server's order, and the loop enqueues the notices in that order.
        List<ItemLiveNotice> list = gson.fromJson(message, type);

        NoticeDialogManager noticeDialogManager = new NoticeDialogManager(this);
        for (ItemLiveNotice item : list) {
            noticeDialogManager.enqueueNotice(item);
        }
    }

}
