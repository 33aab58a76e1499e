/*
 * Lets the user pick one of three app languages. onCreate highlights the button for the stored
 * language. Each language button moves the highlight, saves the choice to Hawk at once through
 * goNext(), and shows a confirmation dialog. Closing that dialog finishes the screen and returns
 * to the caller. The Save button only gets its label here, because the choice is already stored
 * when a language is tapped.
 */
package com.norletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.MyApplication;
import com.norletro.R;

public class SettingsLanguageActivity extends Activity {

    private Button btnlanguage1;
    private Button btnlanguage2;
    private Button btnlanguage3;
    private Button btnSave;
    private TextView lbltitle;
    String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languagesettings);

        btnlanguage1 = findViewById(R.id.btnlanguage1);
        btnlanguage2 = findViewById(R.id.btnlanguage2);
        btnlanguage3 = findViewById(R.id.btnlanguage3);
        lbltitle = findViewById(R.id.lbltitle);
        btnSave = findViewById(R.id.btnSave);

        // The stored code is compared with the three known codes; a code matching none of them
        // leaves every button in its layout default.
        selectedLanguage = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE);
        if (selectedLanguage.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_EN)) {
            btnlanguage1.setBackground(getResources().getDrawable(R.drawable.btnselected));
        }
        if (selectedLanguage.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_ES)) {
            btnlanguage2.setBackground(getResources().getDrawable(R.drawable.btnselected));
        }
        if (selectedLanguage.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_NL)) {
            btnlanguage3.setBackground(getResources().getDrawable(R.drawable.btnselected));
        }
    }

    /**
     * Each language handler sets one button to the selected background and the other two to
     * normal, then stores the code through goNext().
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

    public void goNext() {

        // The choice is persisted before the dialog appears, so dismissing the dialog any way
        // still keeps the new language.
        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, selectedLanguage);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(MyApplication.getContentResources().getString(R.string.settings_language_success));
        // Because the dialog is cancelable, back or an outside tap dismisses it without finishing;
        // only the Close button also ends the screen.
        builder.setMessage(MyApplication.getContentResources().getString(R.string.settings_language_setting_saved)).setCancelable(true).setNegativeButton(MyApplication.getContentResources().getString(R.string.login_close),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen texts are reapplied on every resume.
        lbltitle.setText(MyApplication.getContentResources().getString(R.string.settings_language_changelanguage));
        btnSave.setText(MyApplication.getContentResources().getString(R.string.settings_language_save));
    }

    public void onClickBack(View v) {
        goBack();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes first; the super call then runs the default back handling.
        goBack();
        super.onBackPressed();
    }

    public void goBack() {
        finish();
    }

}
