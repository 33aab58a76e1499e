/*
 * Plain stand-in for the Facebook access token (com.facebook.AccessToken, Facebook login): no
 * registry here serves it. It carries the signed-in user as the login result intent gave it (see
 * com.facebook.login.LoginManager); any of the names, the email and the picture URL may be null.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mUserId;
    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;
    private final String mPictureUrl;

    public AccessToken(String userId, String firstName, String lastName, String email, String pictureUrl) {
        mUserId = userId;
        mFirstName = firstName;
        mLastName = lastName;
        mEmail = email;
        mPictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }
}
