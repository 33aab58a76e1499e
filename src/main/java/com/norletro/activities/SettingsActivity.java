/*
 * Shows the signed-in user's name and picture from Hawk storage, opens the language screen, and
 * handles sign-out. Labels and the current language name are filled in onResume, so they update
 * after returning from SettingsLanguageActivity. Signing out removes the login and profile keys
 * and sets the guest flag, then closes the screen.
 */
package com.norletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.ImageLoader;
import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.Utilities;

public class SettingsActivity extends Activity {

    private TextView lbltitle;
    private ImageView imguser;
    private TextView txtFirstName;
    private TextView txtLastName;
    private TextView txtlanguage;
    private TextView txtlanguageName;
    private Button btnLogout;

    private RelativeLayout languagebox;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        imageLoader = new ImageLoader(this);

        txtFirstName = findViewById(R.id.txtfname);
        txtLastName = findViewById(R.id.txtlname);
        lbltitle = findViewById(R.id.lbltitle);
        txtlanguage = findViewById(R.id.txtlanguage);
        txtlanguageName = findViewById(R.id.txtlanguageName);
        btnLogout = findViewById(R.id.btnLogout);

        languagebox = findViewById(R.id.languagebox);

        imguser = findViewById(R.id.imguser);

        // Profile values read from Hawk storage under the shared preference keys.
        String strFirstName = Hawk.get(Constants.SharedPreferences.USER_FIRST_NAME);
        String strLastName = Hawk.get(Constants.SharedPreferences.USER_LAST_NAME);
        String strProfileUrl = Hawk.get(Constants.SharedPreferences.USER_PROFILE_URL);

        txtFirstName.setText(strFirstName);
        txtLastName.setText(strLastName);

        // ImageLoader fetches the picture from the stored URL and places it into the view.
        imageLoader.DisplayImage(strProfileUrl, imguser);

        // Runs for each touch event delivered to the box, not only for a completed tap. Returning
        // false leaves the event unconsumed.
        languagebox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Intent i = new Intent().setClass(SettingsActivity.this, SettingsLanguageActivity.class);
                startActivity(i);
                return false;
            }
        });
    }

    public void onClickBack(View v) {
        goBack();
    }

    public void onClickSignout(View v) {
        signoutConfirmation();
    }

    /**
     * Asks for confirmation before signing out. "No" only closes the dialog, and "Yes" clears the
     * session and leaves this screen.
     */
    void signoutConfirmation() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(MyApplication.getContentResources().getString(R.string.settings_logout));
        builder.setMessage(MyApplication.getContentResources().getString(R.string.settings_are_you_sure_logout)).setCancelable(true).setNegativeButton(MyApplication.getContentResources().getString(R.string.settings_No),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton(MyApplication.getContentResources().getString(R.string.settings_Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The login flag and every stored profile field are removed together, so
                        // no name or picture is left behind.
                        Hawk.delete(Constants.SharedPreferences.IS_LOGIN);
                        Hawk.delete(Constants.SharedPreferences.USER_FIRST_NAME);
                        Hawk.delete(Constants.SharedPreferences.USER_LAST_NAME);
                        Hawk.delete(Constants.SharedPreferences.USER_EMAIL);
                        Hawk.delete(Constants.SharedPreferences.USER_PROFILE_URL);

                        // Setting the guest flag to "1" still passes the flag check in
                        // SplashActivity and WelcomeActivity, so the next start goes straight to
                        // MapActivity as a guest.
                        Hawk.put(Constants.SharedPreferences.IS_GUEST_USER_LOGIN, "1");

                        // Routes through the override below, which finishes this screen.
                        onBackPressed();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stored codes map to languageArray entries 0, 1 and 2 for English, Spanish and Dutch. A
        // code matching none of them leaves the label as it was.
        String strTemp = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE);
        if(strTemp.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_EN)){
            txtlanguageName.setText(Utilities.languageArray[0]);
        }
        if(strTemp.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_ES)){
            txtlanguageName.setText(Utilities.languageArray[1]);
        }
        if(strTemp.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_NL)){
            txtlanguageName.setText(Utilities.languageArray[2]);
        }

        // Set on every resume rather than once in onCreate, so the texts are read again after
        // returning from the language screen.
        lbltitle.setText(MyApplication.getContentResources().getString(R.string.settings_title));
        btnLogout.setText(MyApplication.getContentResources().getString(R.string.settings_signout));
        txtlanguage.setText(MyApplication.getContentResources().getString(R.string.settings_language));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        goBack();
        // finish() has already run in goBack(); the super call then performs the default back
        // handling.
        super.onBackPressed();
    }

    public void goBack() {
        this.finish();
    }
}
