/*
 * Plain stand-in for the Facebook login result (com.facebook.login.LoginResult, Facebook login): no
 * registry here serves it. It holds the new access token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
