/*
 * Offers login through Facebook or Google sign-in, or skipping as a guest, and then records the
 * result in Hawk storage. Both social paths gather first name, last name, email, an account id and
 * a photo URL, then converge on callSocialLoginApi. Facebook results come back through the static
 * callbackmanager, which onActivityResult feeds with every activity result. Google results come
 * back under RC_SIGN_IN. Login and guest flags are stored as the strings "0" and "1". onCreate
 * must run first, since it creates callbackmanager and mGoogleApiClient, which both login paths
 * use.
 */
package com.norletro.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.Utils;
import com.syd.oden.circleprogressdialog.core.CircleProgressDialog;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Request code marking the Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Static and created in onCreate; onActivityResult dereferences it for every result.
     */
    public static CallbackManager callbackmanager;
    private TextView lbltitle;
    private TextView lblloginusing;
    private TextView btnprivacy;
    /**
     * Both are set inside the Facebook success callback.
     */
    private AccessToken accessToken;
    private GraphRequest request;
    private TextView btnFAQ;
    private Button btnSkip;


    /**
     * Built in initViews. The show and hide helpers check for null because a failed construction
     * leaves it unset.
     */
    private CircleProgressDialog circleProgressDialog;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        lbltitle = findViewById(R.id.lbltitle);
        lblloginusing = findViewById(R.id.lblloginusing);
        btnprivacy = findViewById(R.id.btnprivacy);
        btnFAQ = findViewById(R.id.btnFAQ);
        btnSkip = findViewById(R.id.btnskip);

        initViews();

        MyApplication.GenerateKeyHash();

        // hide skip button if guest user is in login
        if (Hawk.get(Constants.SharedPreferences.IS_GUEST_USER_LOGIN, "0").equalsIgnoreCase("1")){
            btnSkip.setVisibility(View.GONE);
        }


        // The SDK is initialised before the CallbackManager is created and before any login can
        // start.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackmanager = CallbackManager.Factory.create();

        Utils.GenerateKeyHash(this);

        // Email is requested on top of the default sign-in so that getEmail can return a value.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // Also called from onResume, so the labels are reloaded from MyApplication's resources
        // every time the screen returns to the front.
        MakeUIUpdates();


    }

    private void initViews() {
        try {

            circleProgressDialog = new CircleProgressDialog(this);
            circleProgressDialog.setTextColor(getResources().getColor(R.color.white));
            circleProgressDialog.setCancelable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void onClickBack(View v) {
        goBack();
    }

    /**
     * Both the on-screen back control and the system back key only finish this activity.
     */
    void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        MakeUIUpdates();
    }

    public void MakeUIUpdates() {

        lbltitle.setText(MyApplication.getContentResources().getString(R.string.login_title));
        lblloginusing.setText(MyApplication.getContentResources().getString(R.string.login_loginusing));
        btnprivacy.setText(MyApplication.getContentResources().getString(R.string.login_privacy_policy));
        btnFAQ.setText(MyApplication.getContentResources().getString(R.string.login_FAQ));

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onClickFacebook(View v) {
        onFblogin();
    }

    public void onClickGoogle(View v) {
        googleLogin();
    }

    public void onClickSkip(View v){
        // Skipping marks the user as not logged in but as a guest. That guest flag later hides
        // Skip and changes where callSocialLoginApi goes.
        Hawk.put(Constants.SharedPreferences.IS_LOGIN, "0");
        Hawk.put(Constants.SharedPreferences.IS_GUEST_USER_LOGIN,"1");

        Intent mapIntent = new Intent().setClass(this, MapActivity.class);
        // Finishing before starting the map removes this screen from the back stack, so going back
        // from the map does not return here.
        finish();
        startActivity(mapIntent);
    }

    public void onClickFAQ(View v){
        // Opens the FAQ page in whichever app handles viewing web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.landmark-app.example"));
        startActivity(browserIntent);

    }

    public void onClickPrivacy(View v){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.landmark-app.example/privacy-policy/"));
        startActivity(browserIntent);
    }

    private void onFblogin() {
        try {
            // With no connection, a toast is shown and no login is started.
            if (!Utils.isInternetAvail(this)) {
                Utils.showToast(this, getString(R.string.message_NoInternetConnection));
                return;
            }

            // Login starts before the callback is registered. Its outcome arrives later through
            // onActivityResult and callbackmanager, so the registration is in place by then.
            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {


                    accessToken = AccessToken.getCurrentAccessToken();

                    // Graph request for the logged-in user. The fields set below decide which keys
                    // the returned object has.
                    request = GraphRequest.newMeRequest(
                            accessToken,
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object,
                                                        GraphResponse response) {
                                    String fid = "";
                                    String fname = "";
                                    String lastName = "";
                                    String email = "";
                                    String imageUrl = "";

                                    try {

                                        // getString throws JSONException when a key is absent. A
                                        // missing id, first_name or last_name therefore jumps to
                                        // the catch, and callSocialLoginApi is not called. Email
                                        // alone is checked with has() first, so a missing email
                                        // becomes "".
                                        fid = object.getString("id").toString();
                                        if (object.getString("first_name") != null) {
                                            fname = object.getString("first_name").toString();
                                        } else {
                                            fname = "";
                                        }

                                        if (object.getString("last_name") != null) {
                                            lastName = object.getString("last_name").toString();
                                        } else {
                                            lastName = "";
                                        }

                                        if (object.has("email") && object.getString("email") != null) {
                                            email = object.getString("email").toString();
                                        } else {
                                            email = "";
                                        }

                                        // A picture object is still required here. The URL read
                                        // from it is then replaced by a Graph picture address
                                        // built from fid with a 300 by 300 size.
                                        imageUrl = object.getJSONObject("picture").getJSONObject("data").getString("url").toString();

                                        try {
                                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                            URL imageURL = new URL("https://graph.facebook.com/" + fid + "/picture?width=300&height=300");
                                            imageUrl = imageURL.toString();
                                            StrictMode.setThreadPolicy(policy);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        Log.d(TAG, "onCompleted: email: " + email);
                                        Log.d(TAG, "onCompleted: fname: " + fname);
                                        Log.d(TAG, "onCompleted: fid: " + fid);

                                        // The Facebook path passes its id as fid and an empty gid.
                                        callSocialLoginApi(fname, lastName, email, fid, "", imageUrl);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    // The fields parameter lists the profile fields wanted. executeAsync sends the
                    // request in the background and calls onCompleted when it is done.
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,first_name,last_name,about,picture,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {                    Log.d(TAG, "onCancel: ");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(TAG, "onError: " + e.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void googleLogin() {
        try {
            if (!Utils.isInternetAvail(this)) {
                Utils.showToast(this, getString(R.string.message_NoInternetConnection));
                return;
            }

            // If the client is already connected, its default account is cleared first, so the
            // chooser asks for an account again instead of reusing the last one.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.clearDefaultAccountAndReconnect();
            }

            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Any Google API connection failure only shows a generic error toast.
        Utils.showToast(this, getString(R.string.txt_something_went_wrong));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Every result goes to the Facebook manager, including Google's; the manager handles
            // only the ones it recognises.
            callbackmanager.onActivityResult(requestCode, resultCode, data);

            if (requestCode == RC_SIGN_IN) {
                // Google results are decoded only under their own request code.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            // A failed or cancelled sign-in only shows the generic error toast.
            if (result.isSuccess()) {
                String strFirstName = "", strLastName = "", strEmail = "", strImageUrl = "", strGId = "";
                // Get account information

                GoogleSignInAccount acct = result.getSignInAccount();
                // The photo URL is optional and stays "" when the account has none.
                if (acct != null && acct.getPhotoUrl() != null && acct.getPhotoUrl().toString() != null) {
                    strImageUrl = acct.getPhotoUrl().toString();
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                strGId = acct.getId();
                strFirstName = acct.getGivenName();
                strLastName = acct.getFamilyName();
                strEmail = acct.getEmail();

                Log.d(TAG, "handleSignInResult: gid: " + strGId);
                Log.d(TAG, "handleSignInResult: fname: " + strFirstName);
                Log.d(TAG, "handleSignInResult: lname: " + strLastName);
                Log.d(TAG, "handleSignInResult: email: " + strEmail);
                Log.d(TAG, "handleSignInResult: imageUrl: " + strImageUrl);

                // The Google path passes an empty fid and its account id as gid, the reverse of
                // the Facebook call.
                callSocialLoginApi(strFirstName, strLastName, strEmail, "", strGId, strImageUrl);

            } else {
                // Sign-in failed
                Utils.showToast(this, getString(R.string.txt_something_went_wrong));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from showing or dismissing the dialog are caught and printed, not rethrown.
     */
    private void showProgressDialog() {
        try {
            if (circleProgressDialog != null) {
                circleProgressDialog.showDialog();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void hideProgressDialog() {
        try {
            if (circleProgressDialog != null) {
                circleProgressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Despite its name, the body checks connectivity and then only writes the profile and flags to
     * Hawk. The connectivity check repeats here because the login callbacks arrive later.
     */
    public void callSocialLoginApi(String strFirstName, String strLastName, String strEmail, String fid, String gid, String imgPath) {

        Log.d(TAG, "callSocialLoginApi: strFirstName: " + strFirstName);
        Log.d(TAG, "callSocialLoginApi: strLastName: " + strLastName);
        Log.d(TAG, "callSocialLoginApi: gid: " + gid);
        Log.d(TAG, "callSocialLoginApi: fbid: " + fid);
        Log.d(TAG, "callSocialLoginApi: profilePath: " + imgPath);

        if (!Utils.isInternetAvail(this)) {
            Utils.showToast(this, getString(R.string.message_NoInternetConnection));
            return;
        }

        // An empty image path leaves any previously stored profile URL in place.
        if (!Utils.isEmpty(imgPath)) {
            Hawk.put(Constants.SharedPreferences.USER_PROFILE_URL, imgPath);
        }

        // IS_LOGIN becomes "1" whichever provider was used.
        Hawk.put(Constants.SharedPreferences.IS_LOGIN, "1");
        Hawk.put(Constants.SharedPreferences.USER_FIRST_NAME, strFirstName);
        Hawk.put(Constants.SharedPreferences.USER_LAST_NAME, strLastName);
        Hawk.put(Constants.SharedPreferences.USER_EMAIL, strEmail);

        // check if guest user is in login screen
        if (Hawk.get(Constants.SharedPreferences.IS_GUEST_USER_LOGIN, "0").equalsIgnoreCase("1")){
            Hawk.put(Constants.SharedPreferences.IS_GUEST_USER_LOGIN,"0");
            onBackPressed();
        } else {
            Intent mapIntent = new Intent().setClass(LoginActivity.this, MapActivity.class);
            finish();
            startActivity(mapIntent);

        }


    }

}
