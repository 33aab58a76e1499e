/*
 * Robolectric tests of the settings screen: the profile it shows, the sign-out confirmation
 * answered either way, and a language change made on the language screen that the settings screen
 * then follows. Before each test, setUp starts the content providers, empties ImageLoader's static
 * bitmap cache and stores a logged-in profile in Hawk. The signOut helper builds the settings
 * activity, taps sign-out, answers the dialog and runs the main looper. The tests then check view
 * texts, whether activities are finishing and which Hawk keys remain.
 */
package com.norletro;

import static com.norletro.Constants.SharedPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.LruCache;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletro.activities.SettingsActivity;
import com.norletro.activities.SettingsLanguageActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Stored as the profile picture URL; once TestHost.server() has set the JVM proxy, a request
     * for this host goes to the local TouristServer instead.
     */
    private static final String PHOTO = "http://tourist-api.example/media/fort_1.png";

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestHost.startProviders();
        // ImageLoader keeps bitmaps in a static cache: a new process on Android, an earlier test's here
        Field bitmaps = ImageLoader.class.getDeclaredField("memoryCache");
        // The field is private and static, so it is opened by reflection and get(null) reads it
        // without an instance.
        bitmaps.setAccessible(true);
        ((LruCache<?, ?>) bitmaps.get(null)).evictAll();
        // Every test starts as this logged-in user; the sign-out tests check these same five keys
        // afterwards.
        Hawk.put(IS_LOGIN, "1");
        Hawk.put(USER_FIRST_NAME, "Ann");
        Hawk.put(USER_LAST_NAME, "Lee");
        Hawk.put(USER_EMAIL, "ann@x.example");
        Hawk.put(USER_PROFILE_URL, PHOTO);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps sign-out and answers the confirmation with the given button. */
    private static SettingsActivity signOut(int button) {
        // setup() drives create, start and resume, so the views and the sign-out button exist
        // before the click.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.btnLogout).performClick();
        // This is the most recently shown dialog, which is the sign-out confirmation the click
        // just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the main-looper work posted by the button, so finishing and the Hawk changes are
        // complete before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void settingsShowsProfileAndLanguage_signOutClearsProfile() throws Exception {
        // Only this test starts the server, because only it waits for the profile picture to be
        // downloaded.
        TestHost.server();
        Hawk.put(APP_LANGUAGE, APP_LANGUAGE_ES);
        SettingsActivity a = signOut(DialogInterface.BUTTON_POSITIVE);
        // The views still hold what was shown when the activity was created, even though sign-out
        // has already finished the activity.
        assertEquals("Ann", text(a, R.id.txtfname));
        assertEquals("Lee", text(a, R.id.txtlname));
        assertEquals("Español", text(a, R.id.txtlanguageName));
        ImageView photo = a.findViewById(R.id.imguser);
        // the served 16x16 picture replaces the 96x96 launcher icon
        assertTrue(TestHost.waitFor(() -> {
            Drawable d = photo.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
        }));

        // A positive answer finishes the screen, removes all five profile keys and marks the
        // device as a guest login with "1".
        assertTrue(a.isFinishing());
        for (String key : new String[] {IS_LOGIN, USER_FIRST_NAME, USER_LAST_NAME, USER_EMAIL, USER_PROFILE_URL}) {
            assertFalse(key, Hawk.contains(key));
        }
        assertEquals("1", Hawk.get(IS_GUEST_USER_LOGIN));
    }

    @Test
    public void signOutNo_keepsProfileAndFlags() {
        Hawk.put(APP_LANGUAGE, APP_LANGUAGE_EN);
        // A negative answer leaves the screen open and every stored value unchanged; the guest
        // flag is never written.
        SettingsActivity a = signOut(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertEquals("1", Hawk.get(IS_LOGIN));
        assertEquals("Ann", Hawk.get(USER_FIRST_NAME));
        assertEquals("Lee", Hawk.get(USER_LAST_NAME));
        assertEquals("ann@x.example", Hawk.get(USER_EMAIL));
        assertEquals(PHOTO, Hawk.get(USER_PROFILE_URL));
        assertFalse(Hawk.contains(IS_GUEST_USER_LOGIN));
    }

    @Test
    public void languageSettingsStoresChoiceAndSettingsFollow() {
        Hawk.put(APP_LANGUAGE, APP_LANGUAGE_EN);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = settings.get();
        assertEquals("Settings", text(s, R.id.lbltitle));
        // Only an ACTION_DOWN touch at (1,1) is dispatched, not a click, and that touch is enough
        // to start the language screen.
        s.findViewById(R.id.languagebox).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent toLanguage = shadowOf(s).getNextStartedActivity();
        assertEquals(SettingsLanguageActivity.class.getName(), toLanguage.getComponent().getClassName());
        // Pausing here lets the later resume() run onResume again, which is when the settings
        // screen reflects the new language.
        settings.pause();

        SettingsLanguageActivity l = Robolectric.buildActivity(SettingsLanguageActivity.class, toLanguage).setup().get();
        // Drawables inflated from the same resource share one ConstantState, so identity shows
        // whether a button has the selected background: button 1 (the current English) has it and
        // button 3 does not.
        Drawable.ConstantState selected = l.getResources().getDrawable(R.drawable.btnselected).getConstantState();
        assertSame(selected, l.findViewById(R.id.btnlanguage1).getBackground().getConstantState());
        assertNotSame(selected, l.findViewById(R.id.btnlanguage3).getBackground().getConstantState());
        // The choice is stored as soon as the button is tapped, before the confirmation dialog is
        // dismissed.
        l.findViewById(R.id.btnlanguage3).performClick();
        assertEquals(APP_LANGUAGE_NL, Hawk.get(APP_LANGUAGE));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message already appears in Dutch.
        assertEquals("Je taalinstelling is opgeslagen.", shadowOf(saved).getMessage().toString());
        assertFalse(l.isFinishing());
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only dismissing the dialog, followed by idling the looper, finishes the language screen.
        assertTrue(l.isFinishing());

        settings.resume();
        // After the resume, the title, the language name and the sign-out button text all appear
        // in Dutch.
        assertEquals("Instellingen", text(s, R.id.lbltitle));
        assertEquals("Nederlands", text(s, R.id.txtlanguageName));
        assertEquals("Afmelden", text(s, R.id.btnLogout));
    }
}
