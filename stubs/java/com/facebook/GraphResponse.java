/*
 * Plain stand-in for a Graph API answer (com.facebook.GraphResponse, Facebook login): no registry
 * here serves it.
 */
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject mJSONObject;

    public GraphResponse(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }
}
