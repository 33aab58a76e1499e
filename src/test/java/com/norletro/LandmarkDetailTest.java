/*
 * Robolectric tests of the landmark detail screen, driven through its visible buttons. Each test
 * stores rows and cached files, opens the screen with a LandmarkModel extra, then checks texts,
 * images, audio players, started intents and the bytes written to the media store. The helpers
 * build the activity after clearing FileProvider's static roots, tap views by label, and unwrap
 * the chooser the screen starts when sharing.
 */
package com.norletro;

import static com.norletro.DataLayerTest.MEDIA;
import static com.norletro.DataLayerTest.gallery;
import static com.norletro.DataLayerTest.landmark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norletro.activities.LandmarkDetailActivity;
import com.norletro.models.LandmarkModel;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LandmarkDetailTest {

    /**
     * The text the screen appends after the description in every shared message.
     */
    private static final String CREDIT = "\n\nProvided by SoGo Willemstad edition https://www.tourguide.example";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.startProviders();
        // English by default, so the labels tapped below and the expected messages match; a test
        // that needs another language sets it again before opening the screen.
        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, "en");
    }

    static LandmarkDetailActivity open(LandmarkModel m) throws ReflectiveOperationException {
        return build(m).get();
    }

    private static ActivityController<LandmarkDetailActivity> build(LandmarkModel m) throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static map: a new process on Android, a new data folder per test here
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandmarkDetailActivity.class).putExtra("landmark", m);
        return Robolectric.buildActivity(LandmarkDetailActivity.class, intent).setup();
    }

    /** Taps the button the user sees with this label. */
    static void tap(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text contains the label, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; with no match get(0) throws and the test fails.
        found.get(0).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(Activity a, int id) {
        // Compares backgrounds by the drawable resource they were created from, which the shadow
        // records.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The next started activity is a chooser: its inner intent. */
    static Intent shared(Activity a) {
        // Takes and removes the next started activity, so a second call sees the one after it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailShowsLandmarkGalleryAndCountsVisit() throws Exception {
        TestHost.server();
        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, "es");
        // Starting the visit count at 3 lets the assertion below show that opening the screen adds
        // exactly one.
        Hawk.put(Constants.SharedPreferences.LANDMARK_VISITS_COUNT, 3);
        LandmarkModel fort = landmark("1", "Fort Amsterdam", "15", "101", "1", "0");
        fort.desc_en = "The fort.";
        fort.desc_es = "El fuerte.";
        // With a filter image set, opening the screen fetches it into the FileCache, which the
        // last assertion waits for.
        fort.filter_image = MEDIA + "filter_fort.png";
        gallery("1", MEDIA + "fort_1.png");
        gallery("1", MEDIA + "fort_2.png");
        gallery("1", MEDIA + "fort_3.png");

        LandmarkDetailActivity a = open(fort);
        assertEquals("Fort Amsterdam", text(a, R.id.lbltitle));
        // Spanish is stored, so the Spanish description is shown instead of the English one.
        assertEquals("El fuerte.", text(a, R.id.txtdetails));
        // The counter reads position over gallery size, starting at 1 for the first of three
        // images.
        assertEquals("1 / 3", text(a, R.id.lblimagenumber));
        tap(a, "Next");
        assertEquals("2 / 3", text(a, R.id.lblimagenumber));
        assertEquals(4, (int) Hawk.get(Constants.SharedPreferences.LANDMARK_VISITS_COUNT));
        assertTrue(TestHost.waitFor(() -> new FileCache(app).getFile(fort.filter_image).exists()));
    }

    @Test
    public void descriptionFallbackAndGalleryBounds() throws Exception {
        // Dutch is stored but desc_nl is empty, so the screen falls back to the English text.
        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, "nl");
        LandmarkModel bridge = landmark("2", "Bridge", "15", "101", "1", "0");
        bridge.desc_en = "A floating bridge.";
        gallery("2", MEDIA + "missing_1.png");
        gallery("2", MEDIA + "missing_2.png");
        LandmarkDetailActivity a = open(bridge);
        assertEquals("A floating bridge.", text(a, R.id.txtdetails));
        // Prev on the first image keeps it at 1 / 2; the index does not wrap round to the last
        // image.
        tap(a, "Prev");
        assertEquals("1 / 2", text(a, R.id.lblimagenumber));
        tap(a, "Next");
        tap(a, "Next");
        assertEquals("2 / 2", text(a, R.id.lblimagenumber));

        LandmarkDetailActivity none = open(landmark("3", "Museum", "15", "102", "2", "0"));
        // A landmark with no description in any language shows the not-available message.
        assertEquals("Description is not available", text(none, R.id.txtdetails));
    }

    @Test
    public void lateDownloadDoesNotReplaceTheNewerImage() throws Exception {
        TestHost.server();
        gallery("3", MEDIA + "museum_1.png");
        gallery("3", MEDIA + "cached_2.png");
        // The second image is already on disk, 7 by 3 pixels, so Next shows it straight from the
        // file cache without a download.
        png(new FileCache(app).getFile(MEDIA + "cached_2.png"), 7, 3, Color.GREEN);
        // the download of the first image ends late: the app's download threads are busy until Next
        CountDownLatch busy = new CountDownLatch(1);
        // Three blocking tasks fill all three threads of MyApplication.executor, so the download
        // of the first image waits in the queue.
        for (int i = 0; i < 3; i++) {
            MyApplication.executor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        LandmarkDetailActivity a = open(landmark("3", "Museum", "15", "102", "2", "0"));
        // Next tags the image view with the second URL and shows the cached image at once.
        tap(a, "Next");
        busy.countDown();
        assertTrue(TestHost.waitFor(() -> new FileCache(app).getFile(MEDIA + "museum_1.png").exists()));
        // Gives the download thread time to decode the file and post its result to the main
        // thread.
        Thread.sleep(300);
        // Runs the posted result; its tag check finds the view now tagged with the second URL and
        // leaves the image alone.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = a.findViewById(R.id.landmarkimage);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    private static List<MediaPlayer> recordPlayers() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the screen creates from now on is appended, so index 0 is the first
        // player and index 1 the one made after it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    @Test
    public void audioTourPlaysPausesRewindsAndMutes() throws Exception {
        List<MediaPlayer> players = recordPlayers();
        LandmarkModel fort = landmark("1", "Fort", "15", "101", "1", "0");
        fort.audio_en = MEDIA + "fort_en.wav";
        // Registers the audio URL with a 5000 ms duration and no preparation delay, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fort.audio_en), new ShadowMediaPlayer.MediaInfo(5000, 0));
        LandmarkDetailActivity a = open(fort);

        a.findViewById(R.id.btnplay).performClick();
        // Runs what the click posted to the main looper before the player state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(fort.audio_en), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.btnpause, background(a, R.id.btnplay));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnrewind).getVisibility());

        a.findViewById(R.id.btnrewind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rewind plays through a second player, started from position 0.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        assertEquals(0, players.get(1).getCurrentPosition());

        a.findViewById(R.id.btnsound).performClick();
        assertEquals(0f, shadowOf(players.get(1)).getLeftVolume(), 0f);
        assertEquals(R.drawable.btnmute, background(a, R.id.btnsound));

        a.findViewById(R.id.btnplay).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(1)).getState());
        assertEquals(R.drawable.btnplay, background(a, R.id.btnplay));
        assertEquals(View.GONE, a.findViewById(R.id.btnrewind).getVisibility());
    }

    @Test
    public void audioFromCacheElseNotAvailable() throws Exception {
        List<MediaPlayer> players = recordPlayers();
        LandmarkModel fort = landmark("1", "Fort", "15", "101", "1", "0");
        fort.audio_en = MEDIA + "fort_en.wav";
        String cached = new FileCache(app).getFile(fort.audio_en).getAbsolutePath();
        // An empty file at the FileCache path for the audio URL counts as cached.
        new FileOutputStream(cached).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(5000, 0));
        open(fort).findViewById(R.id.btnplay).performClick();
        assertEquals(DataSource.toDataSource(cached), shadowOf(players.get(0)).getDataSource());

        Hawk.put(Constants.SharedPreferences.APP_LANGUAGE, "es");
        // This landmark has no Spanish audio URL, so the tap shows a message and creates no
        // player.
        open(fort).findViewById(R.id.btnplay).performClick();
        assertEquals("Media file is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, players.size());
    }

    @Test
    public void shareAttachesCachedImageAndNavigateOpensMaps() throws Exception {
        LandmarkModel fort = landmark("1", "Fort", "15", "101", "1", "0");
        // Longer than 50 characters, so the shared text is cut.
        fort.desc_en = "The 17th-century fort at the mouth of St. Anna Bay, built by the Dutch.";
        gallery("1", MEDIA + "fort_1.png");
        new FileOutputStream(new FileCache(app).getFile(MEDIA + "fort_1.png")).close();
        LandmarkDetailActivity a = open(fort);

        tap(a, "Share");
        Intent send = shared(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the first 50 characters of the description, then three dots, then the
        // credit.
        assertEquals(fort.desc_en.substring(0, 50) + "..." + CREDIT, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The cached gallery image is shared through the app's FileProvider authority, not as a
        // plain file path.
        assertEquals("com.norletro.provider", stream.getAuthority());

        tap(a, "Navigate");
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Navigate opens a maps query built from the landmark's latitude and longitude,
        // loc:12.1049,-68.9340.
        assertEquals("http://maps.google.com/maps?q=loc:12.1049,-68.9340", maps.getDataString());
    }

    @Test
    public void shortShareTextWithoutCachedImage() throws Exception {
        LandmarkModel bridge = landmark("2", "Bridge", "15", "101", "1", "0");
        bridge.desc_en = "A bridge.";
        gallery("2", MEDIA + "missing_1.png");
        LandmarkDetailActivity a = open(bridge);
        tap(a, "Share");
        Intent send = shared(a);
        // A description shorter than 50 characters is kept whole, yet three dots still follow it,
        // giving four dots after the period.
        assertEquals("A bridge...." + CREDIT, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Writes a solid-colour PNG of the given size, so a test can tell images apart by their size
     * or colour.
     */
    private static void png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void stampedPhotoIsSharedFromTheMediaStore() throws Exception {
        LandmarkModel fort = landmark("1", "Fort", "15", "101", "1", "0");
        fort.filter_image = MEDIA + "filter_fort.png";
        png(new FileCache(app).getFile(fort.filter_image), 20, 10, Color.RED);
        ContentResolver resolver = app.getContentResolver();
        // The next media store insert gets id 1, which makes its Uri the one registered below.
        shadowOf(resolver).setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Uri media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Bytes the screen writes to that media store Uri land in stored, where the test decodes
        // them.
        shadowOf(resolver).registerOutputStream(media, stored);
        LandmarkDetailActivity a = open(fort);
        tap(a, "Photo");
        // Without the camera permission, Photo first asks for it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Answers the permission request as granted under request code 100, after which the screen
        // starts the camera.
        a.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norletro.provider", output.getAuthority());
        // Writes the camera's photo, 240 by 160 and blue, at the FileCache path named by the tail
        // of the output Uri, where the screen reads it back.
        png(new FileCache(app).getFile(output.toString()), 240, 160, Color.BLUE);

        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        // The share starts only after the photo is stamped and stored, so the test waits for it.
        assertTrue(TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent send = shared(a);
        assertEquals("image/png", send.getType());
        assertEquals(media, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap stamped = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // the camera's photo, its size kept, with the filter image stamped bottom-left
        assertEquals(240, stamped.getWidth());
        assertEquals(160, stamped.getHeight());
        // Pixel (1, 158) sits inside the bottom-left stamp; high red and low blue mean the red
        // filter image covers the blue photo there.
        int stamp = stamped.getPixel(1, 158);
        assertTrue(Color.red(stamp) > 200 && Color.blue(stamp) < 50);
        int photo = stamped.getPixel(238, 1);
        assertTrue(Color.blue(photo) > 240 && Color.red(photo) < 20);
    }

    @Test
    public void photoTakenWhileTheScreenIsRebuiltIsTurnedUpright() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        shadowOf(resolver).setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);
        // Granted in advance, so Photo starts the camera at once without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The controller is kept so the screen can be recreated below; this landmark has no filter
        // image.
        ActivityController<LandmarkDetailActivity> detail = build(landmark("1", "Fort", "15", "101", "1", "0"));
        tap(detail.get(), "Photo");
        Intent capture = shadowOf(detail.get()).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera stores the picture sideways, 240x160, and tells in EXIF to turn it 90 degrees
        File photo = new FileCache(app).getFile(output.toString());
        Bitmap sideways = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            sideways.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // short of memory while the camera is in front, Android rebuilds the screen from its saved state
        detail.recreate();
        // The result goes to the rebuilt activity under request code 1888, and it must still know
        // where the photo was written.
        shadowOf(detail.get()).callOnActivityResult(1888, Activity.RESULT_OK, null);
        assertTrue(TestHost.waitFor(() -> shadowOf(detail.get()).peekNextStartedActivity() != null));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                shared(detail.get()).getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap upright = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // Width and height are swapped from 240 by 160, which shows the 90-degree EXIF rotation
        // was applied.
        assertEquals(160, upright.getWidth());
        assertEquals(240, upright.getHeight());
    }
}
