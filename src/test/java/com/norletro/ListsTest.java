/*
 * Drives the region list and landmark list screens under Robolectric, using rows inserted straight
 * into the SQLite store, then reads back the rendered rows, dialogs and started intents. Local
 * helpers insert regions and categories, lay the list out so its first row exists, and read item
 * titles through the adapter; landmark and gallery rows come from DataLayerTest's helpers.
 * MyApplication's download counters are static and shared by every test, so they are reset around
 * each one. Tests that download or load data call TestHost.startProviders first, and the download
 * test also starts TestHost.server.
 */
package com.norletro;

import static com.norletro.DataLayerTest.MEDIA;
import static com.norletro.DataLayerTest.gallery;
import static com.norletro.DataLayerTest.landmark;
import static com.norletro.DataLayerTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.moos.library.CircleProgressView;
import com.norletro.activities.LandmarkDetailActivity;
import com.norletro.activities.LandmarkListActivity;
import com.norletro.activities.RegionListActivity;
import com.norletro.db.CategoryTable;
import com.norletro.db.RegionTable;
import com.norletro.models.CategoryModel;
import com.norletro.models.LandmarkModel;
import com.norletro.models.RegionModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.lanlerix.sqlite.core.SQLite;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Runs both before and after each test, because isDownloading, totalDownloads and
     * remainingDownloads are static and would otherwise carry a running or finished download into
     * the next test's row rendering.
     */
    @Before
    @After
    public void resetDownloads() {
        MyApplication.isDownloading = false;
        MyApplication.totalDownloads = MyApplication.remainingDownloads = 0;
    }

    /**
     * Writes a region row with only its id and name set; every other column keeps RegionModel's
     * defaults.
     */
    private static void region(String id, String name) {
        RegionModel r = new RegionModel();
        r.region_id = id;
        r.region_name = name;
        SQLite.get().insert(RegionTable.TABLE, r);
    }

    private static void category(String id, String name) {
        CategoryModel c = new CategoryModel();
        c.cat_id = id;
        c.cat_name = name;
        SQLite.get().insert(CategoryTable.TABLE, c);
    }

    /**
     * A ListView creates no child views until it is measured and laid out, so this 480x800 layout
     * pass is what makes getChildAt(0) return the first row; it is null when the adapter is empty.
     */
    private static View row(Activity a) {
        ListView list = a.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds every item through the adapter instead of reading laid-out children, so rows that
     * would fall outside the visible area are still counted.
     */
    private static List<String> names(Activity a) {
        ListView list = a.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.item_title));
        }
        return names;
    }

    /**
     * The item index is a position in the latest alert dialog's list, so the test below depends on
     * the order in which the dialog lists categories and regions.
     */
    private static void pick(Activity a, String button, int item) {
        LandmarkDetailTest.tap(a, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void regionDownloadCachesEveryMediaFile() throws Exception {
        TestHost.startProviders();
        TestHost.server();
        region("1", "Punda");
        LandmarkModel fort = landmark("1", "Fort Amsterdam", "15", "101", "1", "0");
        fort.audio_en = MEDIA + "fort_en.wav";
        fort.audio_nl = MEDIA + "fort_nl.wav";
        fort.filter_image = MEDIA + "filter_fort.png";
        save(fort);
        gallery("1", MEDIA + "fort_1.png");
        gallery("1", MEDIA + "fort_2.png");
        RegionListActivity a = Robolectric.buildActivity(RegionListActivity.class).setup().get();
        View row = row(a);
        assertEquals("Punda", text(row, R.id.item_title));
        assertEquals("1 Landmarks", text(row, R.id.item_subtitle));

        row.findViewById(R.id.btnDownload).performClick();
        // Counted when the button is clicked: three media URLs on the landmark plus two gallery
        // rows gives 5.
        assertEquals(5, MyApplication.totalDownloads);
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressView_circle).getVisibility());
        // The download finishes off the test thread, so the files are checked only after waitFor
        // sees isDownloading drop back to false; waitFor's result is asserted so a timeout fails
        // here.
        assertTrue(TestHost.waitFor(() -> !MyApplication.isDownloading));
        FileCache cache = new FileCache(a);
        for (String url : new String[] {fort.audio_en, fort.audio_nl, fort.filter_image, MEDIA + "fort_1.png", MEDIA + "fort_2.png"}) {
            assertTrue(url, cache.getFile(url).length() > 0);
        }
        // The row is read again so the downloaded mark and the hidden button are checked on the
        // list after the download has finished.
        row = row(a);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownloaded).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void regionsEmptyShowNoRecordsAndDownloadShowsPercentage() {
        TestHost.startProviders();
        RegionListActivity empty = Robolectric.buildActivity(RegionListActivity.class).setup().get();
        // With no regions stored, the list shows this error label instead of rows.
        TextView error = empty.findViewById(R.id.lblerror);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No records found", error.getText().toString());

        region("2", "Otrobanda");
        // The progress is derived from the shared counters: (40 - 10) of 40 done is 30/40 = 75
        // percent, which the circle must show while the download button is hidden.
        MyApplication.isDownloading = true;
        MyApplication.totalDownloads = 40;
        MyApplication.remainingDownloads = 10;
        // A new activity is built because the first one was rendered before region 2 existed.
        View row = row(Robolectric.buildActivity(RegionListActivity.class).setup().get());
        CircleProgressView progress = row.findViewById(R.id.progressView_circle);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(75f, progress.getProgress(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void landmarkListFiltersAndOpensDetail() {
        TestHost.startProviders();
        category("15", "Sight-seeing");
        category("16", "Shops");
        region("1", "Punda");
        region("2", "Otrobanda");
        save(landmark("1", "Fort", "15", "101", "1", "0"));
        save(landmark("2", "Market", "16", "201", "2", "0"));
        save(landmark("3", "Closed museum", "15", "102", "2", "1"));
        LandmarkListActivity a = Robolectric.buildActivity(LandmarkListActivity.class).setup().get();
        assertEquals(List.of("Fort", "Market"), names(a));

        // The assertions show that each pick replaces the previous filter instead of stacking with
        // it: after Shops, choosing Punda yields Fort even though Fort is a sight, and index 2 in
        // either dialog brings back the full list.
        pick(a, "Filter", 1);
        assertEquals(List.of("Market"), names(a));
        pick(a, "Region", 0);
        assertEquals(List.of("Fort"), names(a));
        // the hidden museum stays out of every filter, as it does from the first list
        pick(a, "Filter", 0);
        assertEquals(List.of("Fort"), names(a));
        pick(a, "Region", 1);
        assertEquals(List.of("Market"), names(a));
        pick(a, "Region", 2);
        assertEquals(List.of("Fort", "Market"), names(a));
        pick(a, "Filter", 2);
        assertEquals(List.of("Fort", "Market"), names(a));

        ListView list = a.findViewById(R.id.list);
        // Position 1 is Market; the detail screen receives the landmark as the serializable
        // "landmark" extra.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(LandmarkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Market", ((LandmarkModel) detail.getSerializableExtra("landmark")).name);
    }

    @Test
    public void landmarkListWithEmptyDatabaseShowsConnectionAlert() {
        // With no landmarks stored, the list screen raises the no-internet alert instead of
        // showing an empty list.
        TestHost.startProviders();
        Robolectric.buildActivity(LandmarkListActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_NoInternetConnection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
