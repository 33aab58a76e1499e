/*
 * Static helpers for network state, toasts, blank-text checks and logging the app's signing key
 * hash; MyApplication.GenerateKeyHash passes its stored application context to the last of them.
 */
package com.norletro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.security.MessageDigest;

public class Utils {

    public static boolean isInternetAvail(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline just like a network that is
        // present but not connected.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(String text) {
        // Null, empty and whitespace-only text such as "  " all count as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Logs the Base64 SHA-1 of each signing certificate: the key hash Facebook login is set up with.
     */
    public static void GenerateKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                MyApplication.showLog("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or digest algorithm, is logged instead of
            // thrown, so the caller never sees an error.
            MyApplication.showLog("KeyHash", e.toString());
        }
    }
}
