/*
 * Plain stand-in for Play services' auth entry point (com.google.android.gms.auth.api.Auth, Play
 * services sign-in): no registry here serves it. See GoogleSignInApi for how a sign-in result is
 * read.
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
