/*
 * Plain stand-in for Facebook login (com.facebook.login.LoginManager, Facebook login): no registry
 * here serves it and there is no Facebook app or host to sign in with. logInWithReadPermissions
 * starts an intent with the action ACTION_LOGIN ("com.facebook.login.LOGIN", the permissions in
 * the string-list extra "permissions"), for a result with LOGIN_REQUEST_CODE (64206); nothing here
 * answers it. The result reaches the registered FacebookCallback through
 * CallbackManager.onActivityResult:
 *   RESULT_OK with the string extra "id": onSuccess; the user becomes the current AccessToken,
 *     read from the string extras "id" (EXTRA_ID), "first_name" (EXTRA_FIRST_NAME),
 *     "last_name" (EXTRA_LAST_NAME), "email" (EXTRA_EMAIL), "picture_url" (EXTRA_PICTURE_URL);
 *   RESULT_CANCELED: onCancel;
 *   anything else (also RESULT_OK without "id"): onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PICTURE_URL = "picture_url";

    private static final LoginManager sInstance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ID) != null) {
                    AccessToken accessToken = new AccessToken(
                            data.getStringExtra(EXTRA_ID),
                            data.getStringExtra(EXTRA_FIRST_NAME),
                            data.getStringExtra(EXTRA_LAST_NAME),
                            data.getStringExtra(EXTRA_EMAIL),
                            data.getStringExtra(EXTRA_PICTURE_URL));
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult());
                } else {
                    callback.onError(new FacebookException("Facebook login failed (result code " + resultCode + ", no user)"));
                }
                return true;
            }
        });
    }
}
