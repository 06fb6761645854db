/*
 * Logs the current user into the IM SDK and out again, fetching a user signature from the config
 * API when none is supplied. login fetches the signature, onSignFetched stores it in
 * GeneralPreference and passes it to loginIM, which calls InstanceHolder's login2. Static
 * lastFunId and retryCount are shared by every call: lastFunId blocks a repeat login for the same
 * funId, and retryCount limits retries within one login chain. Errors go through
 * reportErrorWithCallback, which may reinitialise the SDK or start a new login before reporting
 * the event.
 */
package com.pelvefen.masti.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigApiImpl;
import com.pelvefen.masti.model.retrofit.chatlimit.config.UserSign;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

import java.util.HashMap;

import app.callback.ImCallbacks;
import app.event.model.RoomMessage;
import app.singleton.InstanceHolder;

public abstract class ImLoginUtils {
  /**
   * funId of the login in progress or last completed. When it is empty, the duplicate check in
   * loginIM never blocks. It is cleared on failure and on logout.
   */
  private static String lastFunId = "";
  public static String account = "";
  public static String loginSource = "";

  /**
   * Retries made in the current login chain. Any loginIM call with isTryAgain false resets it to
   * zero, and so does logout.
   */
  public static int retryCount = 0;

  /**
   * If the signature request fails, only the stack trace is printed and callback is never called.
   */
  public static void login(String loginSource, boolean isTryAgain, LoginCallback callback) {
    ConfigApiImpl.get()
        .getIMUserSign(GeneralPreference.getToken())
        .subscribe(
            userSign -> onSignFetched(loginSource, isTryAgain, callback, userSign),
            throwable -> onSignError(throwable)
        );
  }

  static void setLastFunId(String lastFunId) {
    ImLoginUtils.lastFunId = lastFunId;
  }

  public interface LoginCallback {
    void success();

    void failed(int errCode, String message);
  }

  /**
   * A null sign ends the chain silently, without calling callback.
   */
  private static void onSignFetched(String loginSource, boolean isTryAgain, LoginCallback callback, UserSign userSign) {
    if (userSign != null) {
      GeneralPreference.setImUserSign(userSign.getUserSig());
      loginIM(userSign.getUserSig(), loginSource, isTryAgain, callback);
    }
  }

  public static void loginWith(String userSig, String loginSource, LoginCallback callback) {
    loginIM(userSig, loginSource, false, callback);
  }

  private static void onSignError(Throwable throwable) {
    throwable.printStackTrace();
  }


  /**
   * Serves both first attempts and retries. isTryAgain is what keeps retryCount across a chain.
   */
  public static void loginIM(String userSig, String loginSource, boolean isTryAgain, LoginCallback callback) {
    if (!isTryAgain) {
      retryCount = 0;
    }
    // An empty signature is fetched first, and login then comes back here with it.
    if (TextUtils.isEmpty(userSig)) {
      login(loginSource, isTryAgain, callback);
    } else {
      // Blocks a second login for the same funId unless the source starts with error_.
      // reportErrorWithCallback uses that prefix to force a fresh login.
      if (!TextUtils.isEmpty(lastFunId) && lastFunId.equals(GeneralPreference.getFunId())) {
        if (TextUtils.isEmpty(loginSource) || !loginSource.startsWith("error_")) {
          return;
        }
      }

      // Set before the async call, so overlapping calls for the same funId are dropped while this
      // one runs.
      lastFunId = GeneralPreference.getFunId();
      InstanceHolder.Companion.getInstance()
          .login2(GeneralPreference.getFunId(), userSig, new ImCallbacks.SendCallback() {
            @Override
            public void onSuccess() {
              CommonUtils.logDebug("IMDebug", "Login success");
              events.EventDispatcher.getInstance().post(RoomMessage.ofBroadcast());
              reportLoginSuccess();
              if (callback != null) {
                callback.success();
              }
            }

            @Override
            public void onFailed(int i, String s) {
              // Clearing lastFunId lets the retry below pass the duplicate check.
              setLastFunId("");
              // The name ends in the attempt number: source chat failing twice reports login_chat0
              // and then login_chat1. The login prefix also keeps reportErrorWithCallback from
              // starting another login on 6014.
              reportError("login_" + loginSource + retryCount, i, s);
              // A retry starts while retryCount is 0, 1 or 2, and none starts at 3, so a chain
              // makes at most four attempts.
              if (retryCount < 3) {
                retryCount++;
                // These two codes trigger a fresh signature fetch. Any other code retries with the
                // same signature.
                if (i == 6206 || i == 70001) {
                  login(loginSource, true, callback);
                } else {
                  loginIM(userSig, loginSource, true, callback);
                }

              }
              // Runs after every failed attempt, even one followed by a retry, so a caller may see
              // several failures and then a success.
              if (callback != null) {
                callback.failed(i, s);
              }
            }
          });
    }
  }

  public static void logout(String loginSource) {
    retryCount = 0;
    lastFunId = "";
    InstanceHolder.Companion.getInstance()
        .logout2(new ImCallbacks.SendCallback() {
          @Override
          public void onSuccess() {
            CommonUtils.logDebug("IMDebug", "Logout Success");
          }

          @Override
          public void onFailed(int i, String s) {
            // Skipping the report for 6013 also skips the SDK reinitialisation that
            // reportErrorWithCallback would do for that code.
            if (i != 6013) {
              reportError("logout_" + loginSource, i, s);
            }
            CommonUtils.logDebug("IMDebug", "Logout failed : " + i + "  Desc : " + s);
          }
        });
  }

  public static void reportError(String error, int errorCode, String errorDesc) {
    reportErrorWithCallback(error, errorCode, errorDesc, null);
  }

  /**
   * Code 6013 reinitialises the IM SDK. Code 6014 on a non-login error logs in again with the
   * stored signature, and the error_ source prefix gets past loginIM's duplicate check. Every call
   * then sends event_im_error as JSON with errorName, funId, errorCode and, if non-empty,
   * errorDesc.
   */
  public static void reportErrorWithCallback(String error, int errorCode, String errorDesc, LoginCallback callback) {
    if (errorCode == 6013) {
      UserManager.getInstance(AppBase.getInstance()).initIMSdk();
    } else if (errorCode == 6014 && !error.startsWith("login")) {
      loginWith(GeneralPreference.getImUserSign(), "error_" + error, callback);
    }
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("errorName", error);
    hashMap.put("funId", GeneralPreference.getFunId());
    hashMap.put("errorCode", String.valueOf(errorCode));
    if (!TextUtils.isEmpty(errorDesc)) {
      CommonUtils.logDebug("IMDebug", "Code : " + errorCode + " Desc:" + errorDesc);
      hashMap.put("errorDesc", errorDesc);
    }
    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_im_error", new Gson().toJson(hashMap));
  }

  public static void reportLoginSuccess() {
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("status", "loginSuccess");
    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_im", new Gson().toJson(hashMap));
  }
}
