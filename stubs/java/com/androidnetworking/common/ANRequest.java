/*
 * Working replacement for Fast Android Networking's request (com.androidnetworking.common.ANRequest):
 * no registry here serves it. getAsJSONObject sends an application/x-www-form-urlencoded POST with
 * java.net.HttpURLConnection (which honours http.proxyHost/http.proxyPort) on a background daemon
 * thread, parses the answer body as a JSONObject and delivers the result on the main thread.
 * HTTP error codes, IO errors and bad JSON all reach onError as an ANError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ANRequest {

    private final String mUrl;
    private final List<String[]> mBodyParameters;
    private final Priority mPriority;

    private ANRequest(PostRequestBuilder builder) {
        mUrl = builder.mUrl;
        mBodyParameters = new ArrayList<String[]>(builder.mBodyParameters);
        mPriority = builder.mPriority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own daemon thread here; the library itself runs requests on a
        // shared executor pool.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                ANError error = null;
                try {
                    response = new JSONObject(execute());
                } catch (ANError e) {
                    error = e;
                } catch (IOException e) {
                    error = new ANError(e.toString(), e);
                } catch (JSONException e) {
                    error = new ANError("Bad JSON answer from " + mUrl + ": " + e.getMessage(), e);
                }
                final JSONObject finalResponse = response;
                final ANError finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            listener.onError(finalError);
                        } else {
                            listener.onResponse(finalResponse);
                        }
                    }
                });
            }
        }, "ANRequest " + mUrl);
        thread.setDaemon(true);
        // Here priority only raises the Java thread priority for HIGH; in the library it orders
        // requests waiting in its executor queue.
        if (mPriority == Priority.HIGH) {
            thread.setPriority(Thread.MAX_PRIORITY);
        }
        thread.start();
    }

    /**
     * Sends the POST and returns the answer body; a status of 400 or above is an ANError.
     */
    private String execute() throws IOException, ANError {
        StringBuilder form = new StringBuilder();
        for (String[] parameter : mBodyParameters) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter[0], "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter[1], "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int code = connection.getResponseCode();
            if (code >= 400) {
                String errorBody = read(connection.getErrorStream());
                // The status and error body go only into the message here; the library's ANError
                // carries the error code and body as separate fields.
                throw new ANError("HTTP " + code + " from " + mUrl + (errorBody.isEmpty() ? "" : ": " + errorBody));
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public static class PostRequestBuilder {

        private final String mUrl;
        private final List<String[]> mBodyParameters = new ArrayList<String[]>();
        private Priority mPriority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            mUrl = url;
        }

        /**
         * A null value is sent as an empty one.
         */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            mBodyParameters.add(new String[]{key, value == null ? "" : value});
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            mPriority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
