/*
 * Plain stand-in for Play services' connection result (com.google.android.gms.common.ConnectionResult,
 * Play services sign-in): no registry here serves it. It carries an error code.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
