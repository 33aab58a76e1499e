/*
 * Plain stand-in for the Facebook error (com.facebook.FacebookException, Facebook login): no
 * registry here serves it.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
