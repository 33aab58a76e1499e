/*
 * Launcher used by stubs/start (stands in for a device's launcher and a person's taps): there is
 * no emulator here, so the app runs under Robolectric. Surefire's default includes do not match
 * this class name, so normal test runs skip it; stubs/start runs it with -Dtest=StartApp.
 */
package com.norletro.server;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletro.activities.MapActivity;
import com.norletro.activities.SplashActivity;
import com.norletro.models.LandmarkModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the application and SplashActivity, lets the splash timer fire, then taps the buttons
 * named in the system property start.args (their visible texts, in order). After each step it
 * prints the screen, its visible texts and, on the map, the markers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("== application " + application.getClass().getName());

        // Android creates the manifest's content providers when the process starts; Robolectric
        // only on the first ContentResolver call, but the app's tables need SQLiteProvider first
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            if (provider.name.startsWith("com.norletro.")) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        }

        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        print("launch");

        // the splash screen moves on from a java.util.Timer of 3 s
        Thread.sleep(3500);
        settle(application);
        print("after splash");

        String args = System.getProperty("start.args", "").trim();
        for (String word : args.isEmpty() ? new String[0] : args.split("\\s+")) {
            View view = findText(word);
            if (view == null) {
                System.out.println("== no visible view with text \"" + word + "\"; stopping");
                break;
            }
            view.performClick();
            settle(application);
            print("tap \"" + word + "\"");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper, follows the activities the app started, drops finished ones.
     */
    @SuppressWarnings("unchecked")
    private void settle(Application application) throws Exception {
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
                String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
                // Activities outside the app's package are only printed and never created, whereas
                // Android would start whatever activity the intent resolves to.
                if (name == null || !name.startsWith("com.norletro.")) {
                    System.out.println("== started (not followed): " + intent);
                    continue;
                }
                ActivityController<? extends Activity> current = stack.get(stack.size() - 1);
                if (!current.get().isFinishing()) {
                    // The old activity is paused and stopped before the new one is created,
                    // whereas Android pauses the old one, brings the new one up to resumed, and
                    // only then stops the old one.
                    current.pause().stop();
                }
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                stack.add(Robolectric.buildActivity(type, intent).setup());
            }
            boolean topGone = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                // The last activity left on the stack is kept even when it is finishing, whereas
                // Android would destroy it as well.
                if (controller.get().isFinishing() && stack.size() > 1) {
                    topGone |= i == stack.size() - 1;
                    try {
                        controller.pause().stop().destroy();
                    } catch (RuntimeException e) {
                        // already paused or stopped
                    }
                    stack.remove(i);
                }
            }
            if (topGone) {
                stack.get(stack.size() - 1).restart().resume();
            }
            Thread.sleep(200);
        }
        if (top() instanceof MapActivity) {
            // wait for the ListLandmarks answer and the markers
            for (int i = 0; i < 50 && markers().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(200);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Collection<?> markers() throws Exception {
        Field field = MapActivity.class.getDeclaredField("tempGoogleMap");
        field.setAccessible(true);
        Object map = field.get(top());
        if (map == null) {
            return new ArrayList<Object>();
        }
        Collection<?> markers = (Collection<?>) map.getClass().getMethod("getMarkers").invoke(map);
        return markers != null ? markers : new ArrayList<Object>();
    }

    private void print(String step) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + " -> screen " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        if (activity instanceof MapActivity) {
            Collection<?> markers = markers();
            System.out.println("   markers: " + markers.size());
            for (Object marker : markers) {
                Method getTitle = marker.getClass().getMethod("getTitle");
                Method getSnippet = marker.getClass().getMethod("getSnippet");
                String title = (String) getTitle.invoke(marker);
                String snippet = (String) getSnippet.invoke(marker);
                // coloured pins carry their index into MapActivity.landMarkList as the title
                String index = snippet != null ? snippet : title;
                String landmark = "";
                if (index != null && index.matches("\\d+") && MapActivity.landMarkList != null
                        && Integer.parseInt(index) < MapActivity.landMarkList.size()) {
                    LandmarkModel model = MapActivity.landMarkList.get(Integer.parseInt(index));
                    landmark = " = " + model.name + " (id " + model.landmark_id + ", " + model.latitude + "," + model.longitude + ", " + model.color + ")";
                }
                System.out.println("     marker title=" + title + " snippet=" + snippet + landmark);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private View findText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View view = findText(dialog.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        return findText(top().getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
