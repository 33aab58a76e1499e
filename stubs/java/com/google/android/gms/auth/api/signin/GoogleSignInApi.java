/*
 * Plain stand-in for Play services sign-in (com.google.android.gms.auth.api.signin.GoogleSignInApi,
 * Play services sign-in): no registry here serves it and there is no sign-in service to answer.
 * getSignInIntent gives an intent with the action ACTION_SIGN_IN
 * ("com.google.android.gms.auth.GOOGLE_SIGN_IN"), which resolves to nothing here.
 * getSignInResultFromIntent reads the account from the result intent's string extras, as the
 * service would send it:
 *   "id" (EXTRA_ID), "givenName" (EXTRA_GIVEN_NAME), "familyName" (EXTRA_FAMILY_NAME),
 *   "email" (EXTRA_EMAIL), "photoUrl" (EXTRA_PHOTO_URL, parsed to a Uri).
 * The result succeeds when "id" is there; otherwise (also for a null intent) it fails with no
 * account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_GIVEN_NAME = "givenName";
    public static final String EXTRA_FAMILY_NAME = "familyName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME),
                data.getStringExtra(EXTRA_EMAIL),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
