/*
 * Plain stand-in for the Play services client (com.google.android.gms.common.api.GoogleApiClient,
 * Play services sign-in): no registry here serves it and there is no Play services host to connect
 * to, so the client never connects (isConnected() is false) and never reports a failure.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public boolean isConnected() {
        return false;
    }

    /** Nothing to clear or reconnect: there is no sign-in service here. */
    public void clearDefaultAccountAndReconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
