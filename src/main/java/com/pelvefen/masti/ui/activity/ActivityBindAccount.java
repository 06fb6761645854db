/*
 * Shows which phone number and social sign-ins are linked to the current account and lets the user
 * link or unlink Facebook, Google and Twitter. Each onResume fetches the bind info from the
 * server, and onBindInfoLoaded fills the rows and only then attaches the row click listeners.
 * Tapping an unbound provider starts that SDK's sign-in. Its result comes back through a callback
 * or onActivityResult and ends in bindThirdParty, which posts the credentials and reloads on
 * success. Tapping a bound row opens ActivityUnbindAccount instead. One lazily created
 * ProgressDialog is shared by every flow and is shown and hidden around each step.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.entity.ResultBindInfo;
import com.pelvefen.masti.model.login.LogoutHelper;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.BaseFragmentActivity;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.StatusBarUtils;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import app.chat.view.InviteActionView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.Result;

/**
 * Listens for clicks on the four account rows. It also serves as the connection-failure listener
 * that enableAutoManage in initGoogleClient needs.
 */
public class ActivityBindAccount extends BaseFragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Latest server snapshot, null until the first successful load. onClick reads it without a
     * null check, which is why the row listeners are attached only in onBindInfoLoaded.
     */
    private ResultBindInfo bindInfo;
                /**
                 * Built once by initGoogleClient and tied to this activity through
                 * enableAutoManage. It stays null if building threw, and then
                 * startGoogleSignInIntent does nothing.
                 */
                private GoogleApiClient googleApiClient;
                    /**
                     * Created on first use by showProgressDialog and reused for the life of the
                     * activity.
                     */
                    private ProgressDialog progressDialog;
                    private GoogleSignInOptions googleSignInOptions;
                    private TextView facebookNameView;
                    private TextView phoneBindButton;
                    private TextView facebookUnbindButton;
                    /**
                     * Requests an ID token for the configured web client id.
                     * handleGoogleSignInResult sends that token to the server as the access token.
                     */
                    private GoogleSignInOptions googleSignInOptionsWithIdToken;
                    private TextView twitterUnbindButton;
                    private TextView twitterNameView;
    /**
     * Created lazily in authorizeTwitter. Once it exists, onActivityResult forwards every result
     * to it before checking request codes.
     */
    private TwitterAuthClient twitterAuthClient;
                private TextView phoneView;
                /**
                 * Receives Facebook login results that onActivityResult hands on for request codes
                 * it does not handle itself.
                 */
                private CallbackManager callbackManager;
    private TextView googleNameView;
    private TextView googleUnbindButton;

                /**
                 * If the Facebook SDK is not initialized yet, this call only initializes it, shows
                 * a toast and reports the event, so the user must tap again to actually log in. On
                 * the initialized path the progress dialog is shown right after the login screen
                 * is requested.
                 */
                private void startFacebookBind() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            if (callbackManager == null) {
                initFacebookCallback();
            }

            ToastUtils.showShortToast(this, getString(ResourceIds3.facebook_initializing));
            UsageApiImpl.get().report(this, "event_login_failed", "fb_initializing_bind_account");
        } else {
            logInWithFacebook();
            showProgressDialog();
        }
    }

                private void startGoogleBind() {
        initGoogleClient();
        startGoogleSignIn();
        showProgressDialog();
    }

                /**
                 * Each call creates a new CallbackManager and registers it with the shared
                 * LoginManager. It runs from onCreate and again from startFacebookBind if the
                 * field is still null.
                 */
                private void initFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            // Facebook binds use platform id 1, the Facebook user id and the token, and no secret.
            public void onLoginSuccess(LoginResult result) {
                ActivityBindAccount.this.hideProgressDialog();
                AccessToken accessToken = result.getAccessToken();
                ActivityBindAccount.this.bindThirdParty(1, accessToken.getUserId(), accessToken.getToken(), null);
            }

            @Override
            public void onCancel() {
                ActivityBindAccount.this.hideProgressDialog();
                if (!ActivityBindAccount.this.isFinishing()) {
                    ToastUtils.showShortToast(ActivityBindAccount.this, ActivityBindAccount.this.getString(ResourceIds3.bind_cancelled));
                }
            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are only reported to usage analytics and the dialog hidden, with no toast
                // to the user.
                UsageApiImpl.get().report(ActivityBindAccount.this.getApplicationContext(), "event_bind_failed", exception.getMessage());
                ActivityBindAccount.this.hideProgressDialog();
            }

            // The callback is registered with a raw FacebookCallback, so the result arrives as
            // Object and is cast here before delegating.
            @Override
            public void onSuccess(Object loginResult) {
                onLoginSuccess((LoginResult) loginResult);
            }
        });
    }

                /**
                 * First of two Google sign-in rounds. The result comes back in onActivityResult
                 * under request code 9002.
                 */
                private void startGoogleSignIn() {
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent, 9002);
    }

                private void startTwitterBind() {
        authorizeTwitter();
        showProgressDialog();
    }

                /**
                 * Reached from the second sign-in round, request code 9001. Only a successful
                 * result is bound, with platform id 2, the Google account id and the ID token. Any
                 * other result is just logged.
                 */
                private void handleGoogleSignInResult(GoogleSignInResult result) {
        AppUtils.LogUtils2.d("--google sign-in----handleSignInResult:" + result.isSuccess() + " reason: " + result.getStatus().getStatusMessage());
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            hideProgressDialog();
            bindThirdParty(2, result.getSignInAccount().getId(), account.getIdToken(), null);
        }
    }

                /**
                 * The dialog is dismissed, and showProgressDialog can show the same instance
                 * again.
                 */
                private void hideProgressDialog() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

                /**
                 * If constructing TwitterAuthClient throws IllegalStateException, Twitter is
                 * configured through LogoutHelper and the method returns without authorizing. The
                 * field stays null, so the next tap retries the construction.
                 */
                private void authorizeTwitter() {
        if (twitterAuthClient == null) {
            try {
                this.twitterAuthClient = new TwitterAuthClient();
            } catch (IllegalStateException e) {
                LogoutHelper.initTwitterConfig(getApplicationContext());
                return;
            }
        }
        this.twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException exception) {
                ActivityBindAccount.this.hideProgressDialog();
                ToastUtils.showShortToast(ActivityBindAccount.this.getApplicationContext(), exception.getMessage());
            }

            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                ActivityBindAccount.this.hideProgressDialog();
                if (session != null) {
                    // Twitter is the only provider that also sends a secret. Platform id 5 is
                    // used, with the numeric user id turned into a string.
                    ActivityBindAccount.this.bindThirdParty(5, String.valueOf(session.getUserId()), session.getAuthToken().token, session.getAuthToken().secret);
                }
            }
        });
    }

                /**
                 * Options and client are each built only when null, so repeated taps reuse them. A
                 * client that fails to build is only logged and left null, so a later call tries
                 * again.
                 */
                private void initGoogleClient() {
        if (googleSignInOptionsWithIdToken == null) {
            googleSignInOptionsWithIdToken = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(getString(R.string.google_web_client_id)).build();
        }
        if (googleSignInOptions == null) {
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        }
        if (googleApiClient == null) {
            try {
                googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptionsWithIdToken).build();
                googleApiClient.connect();
            } catch (IllegalStateException e) {
                AppUtils.LogUtils2.e(e.toString());
            }
        }
    }

    /**
     * Ignores results that arrive after the activity started finishing. A status of 0 shows the
     * not-bound text, any other value shows the stored name, and the unbind button is enabled only
     * for exactly 1. For example, googleStatus 1 shows googleName with its button enabled, and 0
     * shows the not-bound label with it disabled.
     */
    private void onBindInfoLoaded(Gson_Result<ResultBindInfo> result) {
        if (!isFinishing()) {
            if (!MimeUtils.isBlank(result.message)) {
                ToastUtils.showShortToast(getApplicationContext(), result.message);
            }
            hideProgressDialog();
            if (result.isOk() && result.data != null) {
                bindInfo = result.data;
                facebookNameView.setText(result.data.facebookStatus == 0 ? getString(ResourceIds3.not_bound) : result.data.facebookName);
                googleNameView.setText(result.data.googleStatus == 0 ? getString(ResourceIds3.not_bound) : result.data.googleName);
                twitterNameView.setText(result.data.twitterStatus == 0 ? getString(ResourceIds3.not_bound) : result.data.twitterName);
                googleUnbindButton.setEnabled(result.data.googleStatus == 1);
                facebookUnbindButton.setEnabled(result.data.facebookStatus == 1);
                twitterUnbindButton.setEnabled(result.data.twitterStatus == 1);
                updatePhoneView(result.data.phone);
                // Attaching the listeners only after a good result keeps taps from reaching
                // onClick while bindInfo is null. Later reloads simply set the same listener
                // again.
                findViewById(R.id.phone_layout).setOnClickListener(this);
                findViewById(R.id.google_layout).setOnClickListener(this);
                findViewById(R.id.facebook_layout).setOnClickListener(this);
                findViewById(R.id.twitter_layout).setOnClickListener(this);
            }
        }
    }

    /**
     * A successful bind triggers a fresh loadData so the rows show the new state. The server
     * message is shown whether or not the call succeeded.
     */
    private void onBindResult(Gson_Result<?> result) {
        if (isFinishing()) {
            return ;
        }
        if (result.isOk()) {
            loadData();
        }
        if (!MimeUtils.isBlank(result.message)) {
            ToastUtils.showShortToast(getApplicationContext(), result.message);
        }
        hideProgressDialog();
    }

    /**
     * Any button in the dialog closes it, but only the confirm button opens
     * ActivityBeforeDeleteAccount.
     */
    private void onDeleteAccountConfirmed(DialogHelper dialog, View v) {
        if (v.getId() == ResourceIds2.btn_confirm) {
            Intent intent = new Intent(this, ActivityBeforeDeleteAccount.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        dialog.dismiss();
    }

    private static void logError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Callers hide the dialog just before calling, and this shows it again for the network call.
     * The subscription is handed to addDisposable. On error the exception is printed, the dialog
     * hidden and its message toasted unless the activity is finishing.
     */
    private void bindThirdParty( int thirdPlatformId, String id, String accessToken, String accessSecret) {
        showProgressDialog();
        addDisposable(InvitedJoinPlanApi.getBindThird(thirdPlatformId, id, accessToken, accessSecret)
                .subscribe(result -> onBindResult(result), e -> {
                    logError(e);
                    hideProgressDialog();
                    if (!isFinishing()) {
                        ToastUtils.showShortToast(getApplicationContext(), e.getMessage());
                    }
                }));
    }

                /**
                 * A null or blank phone shows the not-bound label in a warning colour with a
                 * leading warning icon and disables the phone button. Otherwise the number is
                 * shown with no icon. onCreate calls it with the intent extra before server data
                 * arrives, and each load calls it again.
                 */
                private void updatePhoneView(String phone) {
        if (!MimeUtils.isBlank(phone)) {
            phoneBindButton.setEnabled(true);
            phoneView.setText(phone);
            phoneView.setTextColor(Color.parseColor("#9b9ca1"));
            phoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        phoneBindButton.setEnabled(false);
        phoneView.setText(getString(ResourceIds3.phone_not_bound));
        phoneView.setTextColor(Color.parseColor("#f54646"));
        phoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_phone_warning, 0, 0, 0);
    }

                /**
                 * The dialog is created once with an indeterminate loading message. Showing is
                 * skipped while the activity is finishing, so no window opens for a closing
                 * activity.
                 */
                private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(ResourceIds3.loading));
            progressDialog.setIndeterminate(true);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

                private void logInWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile,email"));
    }

                /**
                 * Second Google sign-in round, request code 9001. It is skipped when the client
                 * was never built.
                 */
                private void startGoogleSignInIntent() {
        if (googleApiClient != null) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 9001);
        }
    }

                /**
                 * Load errors are only printed, so the screen keeps whatever it showed before.
                 */
                private void loadData() {
        addDisposable(InvitedJoinPlanApi.postBindInfo()
                .subscribe(result -> onBindInfoLoaded(result), e -> e.printStackTrace()));
    }

    /**
     * Results arriving while finishing are dropped, even before the superclass sees them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return ;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the Twitter client once it exists, whatever the request code,
        // because its own request code is not checked here.
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 9002) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // first sign-in succeeded: sign in again, the second result is the one that gets bound
            if (result != null && result.isSuccess()) {
                startGoogleSignInIntent();
                return;
            }
            hideProgressDialog();
            if (!isFinishing()) {
                ToastUtils.showShortToast(this, getString(ResourceIds3.google_sign_in_failed));
                return;
            }
            return;
        } else if (requestCode == 9001) {
            handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            return;
        } else if (data == null) {
            hideProgressDialog();
            if (!isFinishing()) {
                ToastUtils.showShortToast(this, getString(ResourceIds3.bind_cancelled));
                return;
            }
            return;
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

                /**
                 * A row whose status is 0 starts binding. Otherwise ActivityUnbindAccount opens
                 * with the platform id (0 phone, 2 Google, 1 Facebook, 5 Twitter), the display
                 * name, whether no phone is bound, the phone details, the warning text and the
                 * password status. The phone row opens ActivityBindPhone instead when no number is
                 * stored.
                 */
                @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_layout) {
            if (MimeUtils.isBlank(bindInfo.phone)) {
                ActivityBindPhone.start(this, "settings_account_bind", null);
                return;
            }
            ActivityUnbindAccount.start(this, 0, getString(ResourceIds3.phone_number), false, bindInfo.phone, bindInfo.countryType, null, bindInfo.passwordStatus);
        } else if (id == R.id.google_layout) {
            if (bindInfo.googleStatus == 0) {
                startGoogleBind();
            } else {
                ActivityUnbindAccount.start(this, 2, bindInfo.googleName, MimeUtils.isBlank(bindInfo.phone), bindInfo.phone, bindInfo.countryType, bindInfo.warnText, bindInfo.passwordStatus);
            }
        } else if (id == R.id.facebook_layout) {
            if (bindInfo.facebookStatus == 0) {
                startFacebookBind();
            } else {
                ActivityUnbindAccount.start(this, 1, bindInfo.facebookName, MimeUtils.isBlank(bindInfo.phone), bindInfo.phone, bindInfo.countryType, bindInfo.warnText, bindInfo.passwordStatus);
            }
        } else if (id == R.id.twitter_layout) {
            if (bindInfo.twitterStatus == 0) {
                startTwitterBind();
            } else {
                ActivityUnbindAccount.start(this, 5, bindInfo.twitterName, MimeUtils.isBlank(bindInfo.phone), bindInfo.phone, bindInfo.countryType, bindInfo.warnText, bindInfo.passwordStatus);
            }
        }
    }

                /**
                 * Left empty, so Google connection failures are ignored here and only surface as a
                 * failed sign-in result.
                 */
                @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

                /**
                 * The phone passed here is shown at once by onCreate, before the server bind info
                 * arrives.
                 */
                public static void start(Context context, String phone) {
        Intent i = new Intent(context, ActivityBindAccount.class);
        i.putExtra("bind_phone", phone);
        context.startActivity(i);
    }

    /**
     * Views are looked up before updatePhoneView uses them. The Facebook callback is registered up
     * front so a login started later has a listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.title)).setText(getString(ResourceIds3.account_binding_title));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        ImageView ivDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        ivDeleteAccount.setImageResource(ResourceIds.ic_delete_account);
        // The delete icon opens a simple dialog whose button clicks go to onDeleteAccountConfirmed
        // along with that dialog instance.
        ivDeleteAccount.setOnClickListener(v -> {
            DialogHelper dialog1 = new DialogHelper();
            dialog1.showSimpleDialog(this, new InviteActionView(this, v1 -> onDeleteAccountConfirmed(dialog1, v1)), true);
        });
        phoneView = (TextView) findViewById(R.id.phone_text);
        phoneBindButton = (TextView) findViewById(R.id.phone_button);
        googleNameView = (TextView) findViewById(R.id.google_name);
        googleUnbindButton = (TextView) findViewById(R.id.google_button);
        facebookNameView = (TextView) findViewById(R.id.facebook_name);
        facebookUnbindButton = (TextView) findViewById(R.id.facebook_button);
        twitterUnbindButton = (TextView) findViewById(R.id.twitter_button);
        twitterNameView = (TextView) findViewById(R.id.twitter_name);
        updatePhoneView(getIntent().getStringExtra("bind_phone"));
        initFacebookCallback();
    }

                /**
                 * Reloading on every resume also refreshes the rows after returning from the bind,
                 * unbind or delete screens started here.
                 */
                @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


}
