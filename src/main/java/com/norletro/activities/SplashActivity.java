/*
 * Shows the splash layout, then after a fixed delay routes the user onward. A Timer fires once,
 * reads the login and guest flags from Hawk, and opens MapActivity with the stored locale applied,
 * or WelcomeActivity when neither flag is "1". onDestroy cancels the timer and clears drawable
 * callbacks across the view tree.
 */
package com.norletro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.LocaleHelper;
import com.norletro.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Milliseconds before the routing task runs.
     */
    private long splashDelay = 3000;

    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs on the Timer's own background thread, not the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Missing keys read as "0"; either flag equal to "1" counts as signed in.
                String strIsLogin = Hawk.get(Constants.SharedPreferences.IS_LOGIN,"0");
                String strIsGuestUserLogin = Hawk.get(Constants.SharedPreferences.IS_GUEST_USER_LOGIN,"0");
                if (strIsLogin.equalsIgnoreCase("1") || strIsGuestUserLogin.equalsIgnoreCase("1")) {
                    // Falls back to English when no language has been stored.
                    String appLanguage = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE,Constants.SharedPreferences.APP_LANGUAGE_EN);
                    LocaleHelper.setLocale(getApplicationContext(), appLanguage);
                    Intent mainIntent = new Intent().setClass(
                            SplashActivity.this, MapActivity.class);
                    finish();
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent().setClass(
                            SplashActivity.this, WelcomeActivity.class);
                    finish();
                    startActivity(mainIntent);
                }
            }
        };

        timer = new Timer();
        timer.schedule(task, splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay opens no next screen.
        timer.cancel();
        unbindDrawables(this.findViewById(R.id.RootView));
        System.gc();
    }

    /**
     * Walks the tree depth-first, clearing each background's callback and emptying each container
     * after its children are handled.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView does not support removeAllViews()
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }


}
