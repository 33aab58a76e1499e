/*
 * Plain stand-in for the Facebook login result (com.facebook.login.LoginResult, Facebook login): no
 * registry here serves it. The app reads the new user from AccessToken.getCurrentAccessToken().
 */
package com.facebook.login;

public final class LoginResult {
}
