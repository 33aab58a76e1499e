/*
 * Shows a no-connection dialog whose texts come from MyApplication.getContentResources, so they
 * follow the language stored in Hawk rather than the activity's own configuration.
 */
package com.norletro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

public class Utilities {

    /** Language names in EN, ES, NL order. */
    public static String[] languageArray = {"English", "Español", "Nederlands"};

    public static void showInternetConnectionErrorAlert(Activity activity) {
        Resources res = MyApplication.getContentResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(R.string.app_name));
        // Cancelable, so the back key closes the dialog as well as the close button.
        builder.setMessage(res.getString(R.string.message_NoInternetConnection)).setCancelable(true)
                .setNegativeButton(res.getString(R.string.login_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
