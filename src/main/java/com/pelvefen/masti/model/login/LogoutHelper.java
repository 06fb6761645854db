package com.pelvefen.masti.model.login;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Ends the sign-in with the provider the user signed in with (Facebook, Google, Twitter), so the
 * next login asks again.
 */
public class LogoutHelper {

    public interface LogoutCallback {
        void onLogout();
    }

    /**
     * Readies Twitter sign-in. The Twitter SDK is a stand-in here (stubs/com/twitter) that needs no
     * configuration and keeps no session.
     */
    public static void initTwitterConfig(Context context) {
    }

    public void logoutFb() {
        LoginManager.getInstance().logOut();
    }

    /** Signs out of Google through the connected client when there is one, else the sign-in client. */
    public void logoutGoogle(GoogleApiClient client, Context context, LogoutCallback callback) {
        if (client != null && client.isConnected()) {
            Auth.GoogleSignInApi.signOut(client).setResultCallback(status -> callback.onLogout());
        } else {
            GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                    .addOnCompleteListener(task -> callback.onLogout());
        }
    }

    /** The Twitter stand-in keeps no session, so there is nothing to end. */
    public void logoutTwitter() {
    }
}
