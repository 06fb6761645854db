package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for a Facebook sign-in result (see {@link com.facebook.FacebookSdk}). */
public final class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
