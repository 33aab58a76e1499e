/*
 * Plain stand-in for a Graph API request (com.facebook.GraphRequest, Facebook login): no registry
 * here serves it and there is no Graph API host. executeAsync answers a "me" request on the main
 * thread with the access token's user:
 *   {"id", "first_name", "last_name", "email", "picture": {"data": {"url"}}}
 * where each field the token has no value for is left out (the "fields" parameter is not read).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = buildMe();
                mCallback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject buildMe() {
        try {
            JSONObject me = new JSONObject();
            me.putOpt("id", mAccessToken.getUserId());
            me.putOpt("first_name", mAccessToken.getFirstName());
            me.putOpt("last_name", mAccessToken.getLastName());
            me.putOpt("email", mAccessToken.getEmail());
            if (mAccessToken.getPictureUrl() != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", mAccessToken.getPictureUrl())));
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
