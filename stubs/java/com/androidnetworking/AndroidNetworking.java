/*
 * Working replacement for Fast Android Networking (com.androidnetworking.AndroidNetworking): no
 * registry here serves it. Requests are real HTTP calls made with java.net.HttpURLConnection, so
 * the JVM's http.proxyHost/http.proxyPort settings apply to them.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Nothing to set up: every request opens its own HttpURLConnection.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
