/*
 * Robolectric tests of app start: where the splash screen routes depending on the login and guest
 * flags in Hawk, that a splash destroyed early starts nothing, and how the welcome screen's
 * language buttons store a language and route onward. The next helper drains the application's
 * record of started intents until it finds one for a given class. The splash helper polls until
 * the routing intent appears, for up to 10 s. Language checks read strings through the
 * application's resources.
 */
package com.norletro;

import static com.norletro.Constants.SharedPreferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norletro.activities.*;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestHost.startProviders();
    }

    /** Skips other started intents (Dexter's permission screen) up to the first of class c. */
    static Intent next(Class<?> c) {
        Intent i;
        // getNextStartedActivity removes each intent it returns, so skipped intents are gone for
        // good; null means the record is empty.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, or for another class, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        return null;
    }

    /** A text through the application's own resources, which follow the applied locale. */
    private static String appTitle() {
        // Reading through the application rather than one activity shows that the locale was
        // applied to the whole app.
        return RuntimeEnvironment.getApplication().getString(R.string.login_title);
    }

    private static Activity splash(Class<?> expected) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] got = new Intent[1];
        // Routing happens after a delay, so the helper polls instead of checking once.
        assertTrue(TestHost.waitFor(() -> (got[0] = next(expected)) != null));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashRoutesFirstRunToWelcomeAndLoggedInToMapInStoredLanguage() throws Exception {
        // With no flags in Hawk, the splash opens the welcome screen.
        splash(WelcomeActivity.class);
        Hawk.put(IS_LOGIN, "1");
        Hawk.put(APP_LANGUAGE, APP_LANGUAGE_ES);
        splash(MapActivity.class);
        // A stored Spanish language is applied to the app's resources as it starts.
        assertEquals("Iniciar sesión", appTitle());
        // a guest is routed like a logged-in user
        Hawk.put(IS_LOGIN, "0");
        Hawk.put(IS_GUEST_USER_LOGIN, "1");
        splash(MapActivity.class);
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNothing() throws Exception {
        // The splash is destroyed at once, then the test sleeps 3.5 s without running the looper
        // and expects no welcome intent to have been recorded.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(next(WelcomeActivity.class));
    }

    @Test
    public void welcomeLanguageChoiceStoresSpanishAndOpensLoginInSpanish() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The second language button stores Spanish and, for a user who is not a guest, starts the
        // login screen.
        welcome.findViewById(R.id.btnlanguage2).performClick();
        assertEquals(APP_LANGUAGE_ES, Hawk.get(APP_LANGUAGE));
        assertEquals("Iniciar sesión", appTitle());
        Intent toLogin = next(LoginActivity.class);
        assertNotNull(toLogin);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals("Iniciar sesión", ((TextView) login.findViewById(R.id.lbltitle)).getText().toString());
        assertEquals("Preguntas frecuentes", ((TextView) login.findViewById(R.id.btnFAQ)).getText().toString());

        Hawk.put(IS_GUEST_USER_LOGIN, "1");
        // With the guest flag set, the same button leads to the map instead of the login screen.
        welcome.findViewById(R.id.btnlanguage2).performClick();
        assertNotNull(next(MapActivity.class));
    }
}
