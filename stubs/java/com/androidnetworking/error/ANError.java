/*
 * Working replacement for Fast Android Networking's error (com.androidnetworking.error.ANError):
 * no registry here serves it. The message is never null; it names the HTTP status, IO error or
 * JSON error that failed the request.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
