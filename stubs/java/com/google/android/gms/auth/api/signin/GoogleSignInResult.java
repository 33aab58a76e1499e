/*
 * Plain stand-in for a Google sign-in result
 * (com.google.android.gms.auth.api.signin.GoogleSignInResult, Play services sign-in): no registry
 * here serves it. It succeeds exactly when it holds an account.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {

    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    /** Null when sign-in failed. */
    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
