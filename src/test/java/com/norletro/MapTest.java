/*
 * Runs MapActivity against TestHost's local server and checks several things: the sync into six
 * SQLite tables, which landmarks become markers and in what colour, the pin filter dialogs, QR
 * lookups, the ad dialog driven by a visit count, the upload of a signed-in user, and where the
 * settings button leads. start() is the common entry point: it starts the providers and the
 * server, builds the activity, and waits until at least one marker is drawn. Markers are mapped
 * back to landmark ids by comparing each marker's position with the stored coordinates, so tests
 * compare sorted id strings. Hawk holds the sub-category selections, their saved flags and the
 * visit count, and both the activity and the test read and write them.
 */
package com.norletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.norletro.activities.LandmarkDetailActivity;
import com.norletro.activities.LoginActivity;
import com.norletro.activities.MapActivity;
import com.norletro.activities.SettingsActivity;
import com.norletro.db.AdsTable;
import com.norletro.db.CategoryTable;
import com.norletro.db.LandmarkGalleryTable;
import com.norletro.db.LandmarkTable;
import com.norletro.db.RegionTable;
import com.norletro.db.SubCategoryTable;
import com.norletro.models.LandmarkModel;
import com.orhanobut.hawk.Hawk;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.sun.net.httpserver.HttpServer;
import com.syd.oden.circleprogressdialog.core.CircleProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.core.Where;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Media URL prefix of the served data; gallery rows are compared with it stripped.
     */
    private static final String MEDIA = "http://tourist-api.example/media/";
    private static final String K = Constants.SharedPreferences.SIGHT_SEEING_SETTINGS;
    private static final String S = Constants.SharedPreferences.SHOPS_SETTINGS;
    private static final String VISITS = Constants.SharedPreferences.LANDMARK_VISITS_COUNT;
    /**
     * Holds the controller of the map most recently built by start(), so a test can pause and
     * resume it to rerun the visit-count check.
     */
    private ActivityController<MapActivity> controller;

    /** Starts the map and waits until the sync (or the stored data) has put markers on it. */
    private MapActivity start() throws Exception {
        TestHost.startProviders();
        TestHost.server();
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity a = controller.get();
        // Fails here when no marker appears before waitFor gives up, rather than at a later
        // lookup.
        assertTrue(TestHost.waitFor(() -> !markers(a).isEmpty()));
        return a;
    }

    /** Marker view in the map fragment -> id of the stored landmark at its position. */
    private static Map<View, String> markers(MapActivity a) {
        // Depends on the first child of the map fragment's view holding one child view per marker,
        // each tagged with its Marker.
        ViewGroup list = (ViewGroup) ((ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        Map<View, String> found = new LinkedHashMap<>();
        List<LandmarkModel> all = SQLite.get().query(LandmarkTable.TABLE);
        for (int i = 0; i < list.getChildCount(); i++) {
            LatLng p = ((Marker) list.getChildAt(i).getTag()).getPosition();
            for (LandmarkModel l : all) {
                // Matches by exact double equality between the parsed stored strings and the
                // marker position; if two landmarks share a position, the later one in the query
                // overwrites the view's entry.
                if (Double.parseDouble(l.latitude) == p.latitude && Double.parseDouble(l.longitude) == p.longitude) {
                    found.put(list.getChildAt(i), l.landmark_id);
                }
            }
        }
        return found;
    }

    private static String ids(MapActivity a) {
        // Sorted and comma-joined, for example "1,2,3,4", so the order in which markers were added
        // does not matter.
        return markers(a).values().stream().sorted().collect(Collectors.joining(","));
    }

    private static View marker(MapActivity a, String id) {
        // Throws NoSuchElementException when no marker maps to the id.
        return markers(a).entrySet().stream().filter(e -> e.getValue().equals(id)).findFirst().get().getKey();
    }

    private static <T> String rows(Table<T> table, Function<T, String> f) {
        // Sorts the formatted rows so the comparison does not depend on the order the query
        // returns.
        return SQLite.get().query(table).stream().map(f).sorted().collect(Collectors.joining(","));
    }

    private static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String openedLandmark(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LandmarkDetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((LandmarkModel) intent.getSerializableExtra("landmark")).landmark_id;
    }

    /** Taps the filter button; returns the dialog's sub-category list. */
    private static ListView filter(MapActivity a, String button) {
        tap(a, button);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_category);
        // Makes the dialog's list create its row views so that tapRow can find them with
        // getChildAt.
        shadowOf(list).populateItems();
        return list;
    }

    private static void tapRow(ListView list, int position) {
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static String checked(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Writes one character per row, 'x' for checked and '-' for unchecked; for example
            // "xx-" means the first two of three rows are checked.
            s.append(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkbox)).isChecked() ? 'x' : '-');
        }
        return s.toString();
    }

    private static Dialog adsDialog() {
        // Returns the first shown dialog that is still showing and contains the ad image, or null
        // when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.img_ads) != null) {
                return d;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------

    @Test
    public void syncStoresSixTables() throws Exception {
        start();
        // Each row is formatted as id, QR code, sub-category, hidden flag and colour; landmark 5
        // is the only hidden one.
        assertEquals("1 QR-1001 101 0 #FF0000,2 QR-1002 101 0 #FF0000,3 QR-1003 102 0 #0000FF,"
                        + "4 QR-1004 202 0 #FFA500,5 QR-1005 201 1 #00FF00,6 QR-1006 301 0 #800080",
                rows(LandmarkTable.TABLE, l -> l.landmark_id + " " + l.landmark_id_encrypted + " " + l.subcat_id + " " + l.is_hidden + " " + l.color));
        LandmarkModel fort = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("landmark_id", "1")).get(0);
        assertEquals("Fort Amsterdam 12.1049 -68.9340 " + MEDIA + "fort_es.wav " + MEDIA + "filter_fort.png",
                fort.name + " " + fort.latitude + " " + fort.longitude + " " + fort.audio_es + " " + fort.filter_image);
        assertEquals("1 fort_1.png,1 fort_2.png,1 fort_3.png,2 bridge_1.png,2 bridge_2.png,3 museum_1.png,"
                        + "4 market_1.png,4 market_2.png,5 giftshop_1.png,6 plasabieu_1.png",
                rows(LandmarkGalleryTable.TABLE, g -> g.landmark_id + " " + g.image.replace(MEDIA, "")));
        assertEquals("15 Sight-seeing,16 Shops,17 Restaurants", rows(CategoryTable.TABLE, c -> c.cat_id + " " + c.cat_name));
        assertEquals("101 15 Monuments #FF0000,102 15 Museums #0000FF,201 16 Souvenirs #00FF00,202 16 Markets #FFA500,301 17 Local food #800080",
                rows(SubCategoryTable.TABLE, s -> s.subcat_id + " " + s.cat_id + " " + s.subcat_name + " " + s.color));
        assertEquals("1 Punda,2 Otrobanda", rows(RegionTable.TABLE, r -> r.region_id + " " + r.region_name));
        assertEquals("1 1 " + MEDIA + "ad_fort.png,2 4 " + MEDIA + "ad_market.png", rows(AdsTable.TABLE, d -> d.ad_id + " " + d.landmark_id + " " + d.ad_image));
        // first sync: every sub-category of 15 and 16 selected
        assertEquals(List.of("101", "102"), Hawk.get(K));
        assertEquals(List.of("201", "202"), Hawk.get(S));
        // The sync's progress dialog must have been shown and then dismissed once the sync ended.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CircleProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
    }

    @Test
    public void laterSyncKeepsSavedFilters() throws Exception {
        // With the saved flag set, the stored selection of only 102 survives the sync: landmark 3
        // (102) is shown together with the shops, of which only 4 (202) is visible.
        Hawk.put(Constants.SharedPreferences.isSightSeeingSettingsSaved, true);
        Hawk.put(K, new ArrayList<>(List.of("102")));
        MapActivity a = start();
        assertEquals("3,4", ids(a));
        assertEquals(List.of("102"), Hawk.get(K));
        assertEquals(List.of("201", "202"), Hawk.get(S));
    }

    @Test
    public void storedDataUsedOnServerErrorOrOffline() throws Exception {
        start();
        AtomicInteger hits = new AtomicInteger();
        // A second server counts requests and answers every one with {"m":"0"}; pointing
        // http.proxyPort at it sends the app's requests there, as the hit count of 1 confirms, and
        // the map still shows the stored landmarks.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", x -> {
            x.getRequestBody().readAllBytes();
            hits.incrementAndGet();
            byte[] body = "{\"m\":\"0\"}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        refusing.start();
        String port = System.getProperty("http.proxyPort");
        try {
            System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
            assertEquals("1,2,3,4", ids(start()));
            assertEquals(1, hits.get());
            // Once stopped, the server refuses connections, and the stored data must still be
            // used.
            refusing.stop(0);
            assertEquals("1,2,3,4", ids(start()));
        } finally {
            refusing.stop(0);
            // Restored in finally so that later tests reach TestHost's server again.
            System.setProperty("http.proxyPort", port);
        }
        // Neither failure removed anything: all six stored landmarks remain, and the offline start
        // below also uses them.
        assertEquals(6, SQLite.get().query(LandmarkTable.TABLE).size());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("1,2,3,4", ids(start()));
    }

    @Test
    public void markersForVisibleLandmarksOpenDetail() throws Exception {
        MapActivity a = start();
        // 5 is hidden, 6 belongs to the unselected category 17
        assertEquals("1,2,3,4", ids(a));
        Map<String, Float> hues = new LinkedHashMap<>();
        markers(a).forEach((v, id) -> hues.put(id, ((Marker) v.getTag()).getIcon().getHue()));
        // The hues follow the sub-category colours: red #FF0000 gives 0, blue #0000FF gives 240,
        // and orange #FFA500 gives 60 * 165 / 255, about 38.8.
        assertEquals(0, hues.get("1"), 0.1);
        assertEquals(0, hues.get("2"), 0.1);
        assertEquals(240, hues.get("3"), 0.1);
        assertEquals(38.8, hues.get("4"), 0.1);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestHost.waitFor(() -> map[0] != null);
        LatLng target = map[0].getCameraPosition().target;
        assertEquals(12.1072, target.latitude, 1e-6);
        assertEquals(-68.9354, target.longitude, 1e-6);
        marker(a, "3").performClick();
        assertEquals("3", openedLandmark(a));
    }

    @Test
    public void landmarksWithoutCoordinatesOpenTheMapWithoutPins() throws Exception {
        TestHost.startProviders();
        LandmarkModel fort = DataLayerTest.landmark("1", "Fort", "15", "101", "1", "0");
        // Stores coordinates of "0" and opens the map offline, so only the stored row is loaded.
        fort.latitude = fort.longitude = "0";
        DataLayerTest.save(fort);
        Hawk.put(K, new ArrayList<>(List.of("101")));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // landMarkList is static, so it is cleared first; its becoming non-null then shows that
        // this activity has loaded, and the sleep and idle let any posted marker work run before
        // the check that no pin was drawn.
        MapActivity.landMarkList = null;
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> MapActivity.landMarkList != null));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MapActivity.landMarkList.size());
        assertTrue(markers(a).isEmpty());
    }

    @Test
    public void pinFilterTogglesSubCategory() throws Exception {
        MapActivity a = start();
        ListView list = filter(a, "Sights");
        // The Sights dialog has three rows: 101, 102 and a last row that is never checked; the
        // next test shows that tapping that last row selects every sub-category.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("xx-", checked(list));
        // Unchecking row 0 removes 101 from the stored list, so landmarks 1 and 2 lose their
        // markers and "3,4" remains.
        tapRow(list, 0);
        assertEquals(List.of("102"), Hawk.get(K));
        assertEquals("-x-", checked(list));
        assertEquals("3,4", ids(a));
    }

    @Test
    public void pinFilterToggleOnAndShowAll() throws Exception {
        Hawk.put(Constants.SharedPreferences.isShopsSettingsSaved, true);
        // A saved empty shops list leaves only the sights 1, 2 and 3 visible at start.
        Hawk.put(S, new ArrayList<>());
        MapActivity a = start();
        assertEquals("1,2,3", ids(a));
        ListView list = filter(a, "Shops");
        // Row 1 adds 202, bringing landmark 4 back; row 2 then selects both shops, which is
        // compared as a set because the stored order is not fixed.
        tapRow(list, 1);
        assertEquals(List.of("202"), Hawk.get(S));
        assertEquals("-x-", checked(list));
        assertEquals("1,2,3,4", ids(a));
        tapRow(list, 2);
        assertEquals(Set.of("201", "202"), Set.copyOf(Hawk.get(S)));
        assertEquals("xx-", checked(list));
    }

    @Test
    public void qrCodeOpensLandmarkOrInvalidScan() throws Exception {
        MapActivity a = start();
        ShadowActivity shadow = shadowOf(a);
        tap(a, "QR");
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner must be started with request code 101; a result is matched against
        // landmark_id_encrypted, so "QR-1003" opens landmark 3.
        assertEquals(101, scan.requestCode);
        shadow.clearNextStartedActivities();
        String key = "com.blikoon.qrcodescanner.got_qr_scan_relult";
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(key, "QR-1003"));
        assertEquals("3", openedLandmark(a));
        // An unknown code starts no activity and shows the invalid scan alert instead.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(key, "QR-9999"));
        assertNull(shadow.getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Invalid Scan, Please try again", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void adShownAfterFourVisits() throws Exception {
        MapActivity a = start();
        // Deleting ad 1 leaves only the ad for landmark 4, so the image click below must open that
        // landmark.
        SQLite.get().delete(AdsTable.TABLE, Where.create().equalTo("ad_id", "1"));
        Hawk.put(VISITS, 4);
        // On resume, a count of 4 shows the ad and resets the count to 0.
        controller.pause().resume();
        Dialog ad = adsDialog();
        assertEquals(0, (int) Hawk.get(VISITS));
        ImageView image = ad.findViewById(R.id.img_ads);
        // The ad image loads asynchronously, so the click waits until a drawable is set; the click
        // closes the dialog and opens the ad's landmark.
        assertTrue(TestHost.waitFor(() -> image.getDrawable() != null));
        image.performClick();
        assertFalse(ad.isShowing());
        assertEquals("4", openedLandmark(a));
    }

    @Test
    public void noAdBelowFourVisits() throws Exception {
        start();
        Hawk.put(VISITS, 3);
        controller.pause().resume();
        assertNull(adsDialog());
        // With 3 visits, this resume shows no ad and leaves the count at 3.
        assertEquals(3, (int) Hawk.get(VISITS));
    }

    @Test
    public void loggedInUserUploaded() throws Exception {
        String email = "ana.t2@example.com";
        Map<String, org.json.JSONObject> users = TestHost.server().users();
        // Removing the email from the server's user map first means that its reappearance proves
        // the upload happened during this start; the upload is asynchronous, hence waitFor.
        users.remove(email);
        Hawk.put(Constants.SharedPreferences.IS_LOGIN, "1");
        Hawk.put(Constants.SharedPreferences.USER_FIRST_NAME, "Ana");
        Hawk.put(Constants.SharedPreferences.USER_LAST_NAME, "Smit");
        Hawk.put(Constants.SharedPreferences.USER_EMAIL, email);
        start();
        assertTrue(TestHost.waitFor(() -> users.containsKey(email)));
        assertEquals("Ana Smit", users.get(email).getString("fname") + " " + users.get(email).getString("lname"));
    }

    @Test
    public void settingsButtonRoutesByLogin() throws Exception {
        MapActivity a = start();
        tap(a, "Settings");
        // With IS_LOGIN not set, Settings leads to the sign-in screen; once it is "1", the same
        // button on the same activity opens the settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Hawk.put(Constants.SharedPreferences.IS_LOGIN, "1");
        tap(a, "Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
