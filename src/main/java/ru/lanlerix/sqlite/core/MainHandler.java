/*
 * Lazily creates one Handler bound to the main Looper and shares it, so work can be posted to the
 * main thread.
 */
package ru.lanlerix.sqlite.core;

import android.os.Handler;
import android.os.Looper;

class MainHandler {

    private static Handler sHandler;

    private MainHandler() {
        // no instance
    }

    public static Handler getHandler() {
        Handler localHandler = sHandler;
        if (localHandler == null) {
            synchronized (MainHandler.class) {
                // The second null check inside the lock stops two threads from each creating a
                // handler.
                localHandler = sHandler;
                if (localHandler == null) {
                    sHandler = localHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return localHandler;
    }
}
