/*
 * Plain stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk, Facebook login): no
 * registry here serves it. There is nothing to set up: login results come back through
 * CallbackManager (see com.facebook.login.LoginManager).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
