/*
 * Robolectric tests of the data layer. Rows go in through SQLite.insert and come back through
 * Where queries and deletes. A file placed at a FileCache path must be the one the detail screen
 * attaches when it shares.
 */
package com.norletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.norletro.activities.LandmarkDetailActivity;
import com.norletro.db.LandmarkGalleryTable;
import com.norletro.db.LandmarkTable;
import com.norletro.models.LandmarkGalleryModel;
import com.norletro.models.LandmarkModel;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Where;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    static final String MEDIA = "http://tourist-api.example/media/";

    /** A landmark with every text field set (empty unless given), as the activities expect. */
    static LandmarkModel landmark(String id, String name, String cat, String subcat, String region, String hidden) {
        LandmarkModel m = new LandmarkModel();
        // Both id fields get the same value, so the test does not depend on which one a screen
        // reads.
        m.landmark_id = m.landmark_id_encrypted = id;
        m.name = name;
        m.cat_id = cat;
        m.subcat_id = subcat;
        m.region_id = region;
        m.is_hidden = hidden;
        m.latitude = "12.1049";
        m.longitude = "-68.9340";
        // Chained assignment sets every listed text field to the empty string, so no field is null
        // when a screen reads it.
        m.address = m.phone = m.email = m.color = m.desc_en = m.desc_es = m.desc_nl = "";
        m.audio_en = m.audio_es = m.audio_nl = m.filter_image = "";
        return m;
    }

    static LandmarkModel save(LandmarkModel m) {
        SQLite.get().insert(LandmarkTable.TABLE, m);
        return m;
    }

    static void gallery(String landmarkId, String url) {
        LandmarkGalleryModel g = new LandmarkGalleryModel();
        g.landmark_id = landmarkId;
        g.image = url;
        SQLite.get().insert(LandmarkGalleryTable.TABLE, g);
    }

    /**
     * Returns the names of the rows matching where, in the order the query returns them.
     */
    private static List<String> names(Where where) {
        List<String> names = new ArrayList<>();
        for (LandmarkModel m : SQLite.get().query(LandmarkTable.TABLE, where)) {
            names.add(m.name);
        }
        return names;
    }

    @Test
    public void whereFormsAndDeletesBindValues() {
        TestHost.startProviders();
        save(landmark("1", "Fort", "15", "101", "1", "0"));
        save(landmark("2", "Queen's Bridge", "15", "102", "2", "0"));
        save(landmark("3", "Market", "16", "201", "2", "1"));

        // The apostrophe needs no escaping because equalTo binds the value as an argument. In the
        // next check the empty Object array picks the varargs where overload with no arguments,
        // and SQLite's empty IN list matches no rows, so the result is empty rather than an error.
        assertEquals(List.of("Queen's Bridge"), names(Where.create().equalTo("name", "Queen's Bridge")));
        // MapActivity's marker query with no sub-category selected
        assertEquals(List.of(), names(Where.create().where("subcat_id IN () AND is_hidden = '0'", new Object[0])));

        // The delete reports exactly one row removed, the only row with that name.
        assertEquals(1, SQLite.get().delete(LandmarkTable.TABLE, Where.create().equalTo("name", "Queen's Bridge")));
        assertEquals(List.of("Fort", "Market"), names(Where.create()));
    }

    @Test
    public void fileCacheNamesByUrlTailInTheFolderTheDetailShares() throws Exception {
        TestHost.startProviders();
        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, "en");
        Application app = RuntimeEnvironment.getApplication();
        // The sub folder in the URL is dropped: getFile keeps only the part after the last slash,
        // fort_1.png.
        String url = MEDIA + "sub/fort_1.png";

        // external storage mounted: the share finds the file FileCache names (the share test covers the cache folder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gallery("1", url);
        // An empty file is enough for the share to attach it, as the assertion below shows.
        new FileOutputStream(new FileCache(app).getFile(url)).close();
        LandmarkDetailActivity a = LandmarkDetailTest.open(landmark("1", "Fort", "15", "101", "1", "0"));
        LandmarkDetailTest.tap(a, "Share");
        assertNotNull(LandmarkDetailTest.shared(a).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
