/*
 * Plain stand-in for the Facebook callback manager (com.facebook.CallbackManager, Facebook login):
 * no registry here serves it. onActivityResult hands a result to the handler registered for its
 * request code (LoginManager registers one for LoginManager.LOGIN_REQUEST_CODE) and returns false
 * for any other request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {

    public interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> mHandlers = new HashMap<Integer, ResultHandler>();

    private CallbackManager() {
    }

    /** Replaces any handler registered before for requestCode. */
    public void registerCallback(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        return handler != null && handler.onActivityResult(resultCode, data);
    }
}
