/*
 * Plain stand-in for Google sign-in options
 * (com.google.android.gms.auth.api.signin.GoogleSignInOptions, Play services sign-in): no registry
 * here serves it. The stand-in sign-in always answers with the account's email, so it holds nothing.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
