/*
 * Exercises the sign-in screen: the Facebook and Google buttons start an activity for result, and
 * the tests answer it with an Intent whose extras stand for the returned profile. The tests then
 * check what was written to Hawk and which screen started next. Skip turns the user into a guest,
 * the FAQ and privacy links open browser intents in the stored language, and with no active
 * network the social buttons only show a toast. Hawk is the store that both the activity and the
 * assertions read, and setUp starts TestHost's providers before each test.
 */
package com.norletro;

import static com.norletro.Constants.SharedPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.norletro.activities.LoginActivity;
import com.norletro.activities.MapActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestHost.startProviders();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Finds views by their visible text, so it depends on the current language's labels, and
     * clicks the first match; it throws when no view carries the text.
     */
    private static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Taps the button and answers the intent it started for result. */
    private static IntentForResult login(LoginActivity a, String button, Intent answer) {
        tap(a, button);
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // Idles the main looper so that work posted by the result handler, such as starting the
        // next activity, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /**
     * The id 42 matters: the stored picture URL is built from it, not taken from picture_url, as
     * the first test's assertion shows.
     */
    private static Intent facebookUser() {
        return new Intent().putExtra("id", "42").putExtra("first_name", "Ann")
                .putExtra("last_name", "Lee").putExtra("email", "ann@x.example")
                .putExtra("picture_url", "https://fb.example/ann.jpg");
    }

    private static void assertProfile(String first, String last, String email, String url) {
        assertEquals(first, Hawk.get(USER_FIRST_NAME));
        assertEquals(last, Hawk.get(USER_LAST_NAME));
        assertEquals(email, Hawk.get(USER_EMAIL));
        assertEquals(url, Hawk.get(USER_PROFILE_URL));
        // Every successful social login must leave IS_LOGIN at "1".
        assertEquals("1", Hawk.get(IS_LOGIN));
    }

    @Test
    public void facebookLoginStoresProfileAndOpensMap() {
        LoginActivity a = open();
        login(a, "Facebook", facebookUser());
        // the app asks for the 300x300 Graph picture of the user id
        assertProfile("Ann", "Lee", "ann@x.example", "https://graph.facebook.com/42/picture?width=300&height=300");
        assertNotNull(StartTest.next(MapActivity.class));
        assertTrue(a.isFinishing());

        // For a user already marked as guest, a Facebook login finishes the screen and resets the
        // guest flag to "0" without starting a new map screen.
        Hawk.put(IS_GUEST_USER_LOGIN, "1");
        LoginActivity guest = open();
        login(guest, "Facebook", facebookUser());
        assertTrue(guest.isFinishing());
        assertEquals("0", Hawk.get(IS_GUEST_USER_LOGIN));
        assertNull(StartTest.next(MapActivity.class));
    }

    @Test
    public void googleLoginStoresAccountAndOpensMap_failureToasts() {
        LoginActivity a = open();
        IntentForResult request = login(a, "Google", new Intent().putExtra("id", "g7")
                .putExtra("givenName", "Bo").putExtra("familyName", "Kim")
                .putExtra("email", "bo@x.example").putExtra("photoUrl", "https://g.example/bo.png"));
        // Google sign-in must be started with request code 9001, and the profile is read from the
        // givenName, familyName, email and photoUrl extras.
        assertEquals(9001, request.requestCode);
        assertProfile("Bo", "Kim", "bo@x.example", "https://g.example/bo.png");
        assertNotNull(StartTest.next(MapActivity.class));

        Hawk.deleteAll();
        LoginActivity failed = open();
        // An answer with no extras counts as a failure: a toast is shown, nothing is stored and
        // the screen stays open.
        login(failed, "Google", new Intent());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(Hawk.contains(IS_LOGIN));
        assertFalse(failed.isFinishing());

        ShadowToast.reset();
        // A Play services connection failure such as SERVICE_MISSING gives the same toast.
        failed.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipMakesGuestAndOpensMap_hiddenForGuest() {
        LoginActivity a = open();
        // Skip stores IS_LOGIN "0" and the guest flag "1"; because of that flag, the next instance
        // of the screen hides the skip button.
        a.findViewById(R.id.btnskip).performClick();
        assertEquals("0", Hawk.get(IS_LOGIN));
        assertEquals("1", Hawk.get(IS_GUEST_USER_LOGIN));
        assertNotNull(StartTest.next(MapActivity.class));
        assertTrue(a.isFinishing());
        assertEquals(View.GONE, open().findViewById(R.id.btnskip).getVisibility());
    }

    @Test
    public void faqAndPrivacyOpenBrowserWithLocalizedLabels() {
        // The language stored in Hawk before the screen opens decides the labels, Dutch here, and
        // the tap helper's text matching would follow the same language.
        Hawk.put(APP_LANGUAGE, APP_LANGUAGE_NL);
        LoginActivity a = open();
        TextView faq = a.findViewById(R.id.btnFAQ);
        TextView privacy = a.findViewById(R.id.btnprivacy);
        assertEquals("Veelgestelde vragen", faq.getText().toString());
        assertEquals("Privacybeleid", privacy.getText().toString());
        // Index k pairs each link with its address: FAQ opens the site root and privacy opens the
        // policy page, each as an ACTION_VIEW intent.
        String[] urls = {"https://www.landmark-app.example", "https://www.landmark-app.example/privacy-policy/"};
        TextView[] links = {faq, privacy};
        for (int k = 0; k < 2; k++) {
            links[k].performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(Uri.parse(urls[k]), i.getData());
        }
    }

    @Test
    public void noInternet_socialLoginToastsAndStartsOrStoresNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LoginActivity a = open();
        // connection lost after the sign-in screen was started: the answer is not stored
        tap(a, "Google");
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The network is removed after the sign-in screen was started and before its answer
        // arrives, so the answer is checked against the connection at the time the result is
        // received.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("id", "g7").putExtra("givenName", "Bo"));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(Hawk.contains(IS_LOGIN));
        assertFalse(Hawk.contains(USER_FIRST_NAME));
        assertFalse(a.isFinishing());

        // Clears pending starts so the null checks below see only what the two button taps would
        // have started.
        shadowOf(a).clearNextStartedActivities();
        for (String button : new String[] {"Facebook", "Google"}) {
            ShadowToast.reset();
            tap(a, button);
            assertEquals(button, "No internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(button, shadowOf(a).getNextStartedActivityForResult());
        }
        // Checking at the application level confirms that no activity was started anywhere, not
        // only from this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
