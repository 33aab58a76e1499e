/*
 * Plain stand-in for a signed-in Google account
 * (com.google.android.gms.auth.api.signin.GoogleSignInAccount, Play services sign-in): no registry
 * here serves it. Built by GoogleSignInApi from the result intent's extras.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {

    private final String mId;
    private final String mGivenName;
    private final String mFamilyName;
    private final String mEmail;
    private final Uri mPhotoUrl;

    public GoogleSignInAccount(String id, String givenName, String familyName, String email, Uri photoUrl) {
        mId = id;
        mGivenName = givenName;
        mFamilyName = familyName;
        mEmail = email;
        mPhotoUrl = photoUrl;
    }

    public String getId() {
        return mId;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getEmail() {
        return mEmail;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }
}
