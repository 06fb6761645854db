package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Stand-in for Facebook sign-in (see {@link com.facebook.FacebookSdk}): there is no Facebook app or
 * account here, so each sign-in reports an error to the registered callback, later on the main
 * thread, as the real SDK answers once its sign-in screen has returned.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> to = callback;
        if (to != null) {
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .post(() -> to.onError(new FacebookException("Facebook sign-in is not available here")));
        }
    }

    /** No sign-in ever succeeds here, so there is no session to end. */
    public void logOut() {
    }
}
