/*
 * Plain stand-in for the Facebook result callback (com.facebook.FacebookCallback, Facebook login):
 * no registry here serves it.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
