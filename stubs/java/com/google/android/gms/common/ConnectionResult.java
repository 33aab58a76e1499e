/*
 * Plain stand-in for Play services' connection result (com.google.android.gms.common.ConnectionResult,
 * Play services sign-in): no registry here serves it.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    public ConnectionResult(int errorCode) {
    }
}
