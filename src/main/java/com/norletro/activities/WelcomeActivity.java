/*
 * First-run screen where the user picks an app language. onCreate requests storage, camera and
 * location permissions in one Dexter prompt. The listener takes no action, so the screen behaves
 * the same whether they are granted or not. Tapping a language highlights it, stores the code in
 * Hawk, applies it through LocaleHelper, and opens MapActivity if the login or guest flag is "1",
 * otherwise LoginActivity. The GPS status callbacks are part of the implemented interface.
 */
package com.norletro.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.LocaleHelper;
import com.norletro.R;

import java.util.List;

import net.prirara.gps.GpsStatusDetector;

public class WelcomeActivity extends Activity implements GpsStatusDetector.GpsStatusDetectorCallBack {

    String selectedLanguage;
    private Button btnlanguage1;
    private Button btnlanguage2;
    private Button btnlanguage3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnlanguage1 = findViewById(R.id.btnlanguage1);
        btnlanguage2 = findViewById(R.id.btnlanguage2);
        btnlanguage3 = findViewById(R.id.btnlanguage3);

        // English is the default until a button is tapped.
        selectedLanguage = Constants.SharedPreferences.APP_LANGUAGE_EN;

        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Each language handler highlights one button, resets the other two, and continues through
     * goNext() with its language code.
     */
    public void onClickLanguage1(View v) {
        btnlanguage1.setBackground(getResources().getDrawable(R.drawable.btnselected));
        btnlanguage2.setBackground(getResources().getDrawable(R.drawable.btnnormal));
        btnlanguage3.setBackground(getResources().getDrawable(R.drawable.btnnormal));

        selectedLanguage = Constants.SharedPreferences.APP_LANGUAGE_EN;
        goNext();
    }

    public void onClickLanguage2(View v) {
        btnlanguage1.setBackground(getResources().getDrawable(R.drawable.btnnormal));
        btnlanguage2.setBackground(getResources().getDrawable(R.drawable.btnselected));
        btnlanguage3.setBackground(getResources().getDrawable(R.drawable.btnnormal));

        selectedLanguage = Constants.SharedPreferences.APP_LANGUAGE_ES;
        goNext();
    }

    public void onClickLanguage3(View v) {
        btnlanguage1.setBackground(getResources().getDrawable(R.drawable.btnnormal));
        btnlanguage2.setBackground(getResources().getDrawable(R.drawable.btnnormal));
        btnlanguage3.setBackground(getResources().getDrawable(R.drawable.btnselected));

        selectedLanguage = Constants.SharedPreferences.APP_LANGUAGE_NL;
        goNext();
    }

    public void onClickNext(View v) {
    }

    /**
     * Does not finish this screen, so pressing back on the next screen returns here.
     */
    public void goNext() {

        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, selectedLanguage);

        // The locale is applied before the next screen starts, so that screen is created with the
        // chosen language.
        LocaleHelper.setLocale(getApplicationContext(), selectedLanguage);

        // Missing flags read as "0"; either one equal to "1" skips login and goes straight to the
        // map.
        String strIsLogin = Hawk.get(Constants.SharedPreferences.IS_LOGIN,"0");
        String strIsGuestUserLogin = Hawk.get(Constants.SharedPreferences.IS_GUEST_USER_LOGIN,"0");
        if (strIsLogin.equalsIgnoreCase("1") || strIsGuestUserLogin.equalsIgnoreCase("1")) {
            Intent i = new Intent().setClass(this, MapActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent().setClass(this, LoginActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onGpsSettingStatus(boolean enabled) {

    }

    @Override
    public void onGpsAlertCanceledByUser() {

    }
}
