package com.norletro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norletro.server.TouristServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What Android does around the app and Robolectric leaves to the test: the manifest's providers
 * started with the process, the web service reached through this machine, time passing.
 */
public final class TestHost {

    private static TouristServer server;

    private TestHost() {
    }

    /**
     * Android creates the manifest's content providers when the process starts; Robolectric creates
     * them only when one is first resolved.
     */
    public static void startProviders() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.norletro").close();
    }

    /**
     * The replacement web service, started once; the JVM's proxy setting points the app's fixed
     * host at it.
     */
    public static TouristServer server() throws Exception {
        if (server == null) {
            server = TouristServer.start(0);
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /**
     * Runs the main looper while background work goes on, until the condition holds or 10 s pass.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
