/*
 * Shows one landmark passed in the launching intent: its name, a description chosen by the stored
 * app language, an image gallery read from the local database, and a narration track played
 * through one MediaPlayer that is created on first use. The gallery index currentImage is shared
 * by the previous and next handlers and by updateImageNumber, which shows it one-based. Sharing
 * sends the first gallery image when its file already sits in cacheDir, and otherwise sends text
 * only. The camera flow checks permission, captures into a file under cacheDir whose URI survives
 * recreation in imageUri, then rotates the photo by its EXIF orientation, stamps it with the
 * landmark's filter image or the launcher icon, and shares the result. Each creation also adds one
 * to a visit counter kept in Hawk.
 */
package com.norletro.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.FileCache;
import com.norletro.ImageLoader;
import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.db.LandmarkGalleryTable;
import com.norletro.models.LandmarkGalleryModel;
import com.norletro.models.LandmarkModel;
import com.vinaygaba.rubberstamp.RubberStamp;
import com.vinaygaba.rubberstamp.RubberStampConfig;
import com.vinaygaba.rubberstamp.RubberStampPosition;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Where;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class LandmarkDetailActivity extends Activity {

    private TextView lbltitle, txtdetails, lblimagenumber;

    private ImageView landmarkimage;

    private Button btnsound, btnrewind, btnplay;

    private LandmarkModel landmark;

    /**
     * True while the player's volume is set to zero; it only changes while a player exists.
     */
    boolean isMute;

    /**
     * Boxed flag compared with == false in onClickPlay, which unboxes it, so it must be non-null
     * first; onCreate sets it to false.
     */
    Boolean isPlaying;

    /**
     * Image paths of the landmark's gallery rows, in the order the query returned them; index 0 is
     * the image used for sharing.
     */
    ArrayList<String> galleryImages = new ArrayList<>();

    /**
     * Zero-based index into galleryImages, kept between 0 and size - 1 by the navigation handlers.
     */
    int currentImage;

    public ImageLoader imageLoader;

    /**
     * Maps a remote path to a local file; used to check for a downloaded filter image and a
     * downloaded audio file.
     */
    FileCache fileCache;

    /**
     * One instance, built in onCreate and reused for every stamping done through getBitmap.
     */
    private RubberStamp mRubberStamp;
    /**
     * Request code that onActivityResult matches to recognise the capture result.
     */
    private final static int CAMERA_REQUEST = 1888;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * answer.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Folder named after the app on external storage when it is mounted, else the internal cache
     * folder; capture files and filter images are looked up here.
     */
    File cacheDir;

    /**
     * Output URI given to the camera; it is saved in onSaveInstanceState and restored in onCreate
     * because the activity can be recreated while the camera is in front, and onActivityResult
     * reads it.
     */
    Uri imageUri;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landmarkdetail);

        if (savedInstanceState != null) {
            // Restoring the URI lets a capture result that arrives after recreation still find its
            // file.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        this.fileCache = new FileCache(getApplicationContext());
        this.imageLoader = new ImageLoader(this.getApplicationContext());

        currentImage = 0;
        isPlaying = false;

        mRubberStamp = new RubberStamp(this);

        String appName = getApplicationContext().getString(R.string.app_name);
        // Same choice as in shareLandmarkImage, so both look in one folder.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), appName);
        }
        else
        {
            cacheDir = getApplicationContext().getCacheDir();
        }

        if (!cacheDir.exists()) {
            // Creating the folder gives later File lookups and the camera output file an existing
            // parent.
            cacheDir.mkdirs();
        }

        this.lbltitle = findViewById(R.id.lbltitle);
        this.txtdetails = findViewById(R.id.txtdetails);
        this.lblimagenumber = findViewById(R.id.lblimagenumber);
        this.btnsound = findViewById(R.id.btnsound);
        this.btnrewind = findViewById(R.id.btnrewind);
        this.btnplay = findViewById(R.id.btnplay);

        this.isMute = false;

        this.btnsound.setBackground(getResources().getDrawable(R.drawable.btnsound));


        this.landmarkimage = findViewById(R.id.landmarkimage);

        // Rewind stays hidden until playback starts; onClickPlay shows it and a pause, completion
        // or onPause hides it again.
        this.btnrewind.setVisibility(View.GONE);

        // The launcher must put a serializable LandmarkModel under "landmark"; every later step
        // reads this.landmark.
        this.landmark = (LandmarkModel)getIntent().getExtras().getSerializable("landmark");


        //Make gallery images from db
        List<LandmarkGalleryModel> list = SQLite.get().query(
                LandmarkGalleryTable.TABLE,
                Where.create()
                .equalTo("landmark_id", landmark.landmark_id));
        
            // A null result leaves the gallery empty, so the image, counter and share steps skip
            // their image branches.
            if(list != null ) {
                for (int j = 0; j < list.size(); j++) {
                    LandmarkGalleryModel gallery = list.get(j);
                    galleryImages.add(gallery.image);
                }
            }


        this.lbltitle.setText(this.landmark.name);
        // English text is set first; setAppLanguageUpdates may replace it with the stored
        // language's text.
        this.txtdetails.setText(this.landmark.desc_en);

        // The first image is shown only when the gallery has rows; otherwise the view keeps its
        // layout content.
        if(galleryImages.size() > 0) {
            String image = galleryImages.get(currentImage);
            imageLoader.DisplayImage(image, landmarkimage);
        }

        updateImageNumber();
        setAppLanguageUpdates();

        //filter_image

        if (this.landmark.filter_image.length() > 0 && !fileCache.getFile(this.landmark.filter_image).exists()) {
            // Starts an offline download only when the landmark names a filter image and FileCache
            // has no local copy; onActivityResult later decodes the filter image from cacheDir by
            // the last segment of its path.
            MyApplication.downloadFileForOffline(this.landmark.filter_image);
        }

        // Read with a default of 0, so the first visit stores 1; every onCreate, recreation
        // included, adds one.
        int visitCount = Hawk.get(Constants.SharedPreferences.LANDMARK_VISITS_COUNT, 0);
        visitCount = visitCount + 1;
        Hawk.put(Constants.SharedPreferences.LANDMARK_VISITS_COUNT, visitCount);
    }

    /**
     * Each of the three language checks overwrites the description only when the landmark has
     * non-empty text in that language. Example: stored language es with an empty desc_es leaves
     * the English text set in onCreate.
     */
    public void setAppLanguageUpdates() {

        String language = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE);

        if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_EN)) {
            if (this.landmark.desc_en.length() != 0) {
                this.txtdetails.setText(this.landmark.desc_en);
            }
        }

        if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_ES)) {
            if (this.landmark.desc_es.length() != 0) {
                this.txtdetails.setText(this.landmark.desc_es);
            }
        }

        if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_NL)) {
            if (this.landmark.desc_nl.length() != 0) {
                this.txtdetails.setText(this.landmark.desc_nl);
            }
        }


        // Empty text here means no language branch set anything and the English text from onCreate
        // was empty too, so the placeholder follows.
        if (this.txtdetails.getText().toString().length() == 0) {
            if (this.landmark.desc_en.length() != 0) {
                this.txtdetails.setText(this.landmark.desc_en);
            }

            if (this.txtdetails.getText().toString().length() == 0) {
                this.txtdetails.setText("Description is not available");
            }
        }
    }

    /**
     * Shows the zero-based index one-based: index 2 of 5 images reads "3 / 5". With no images the
     * label keeps its layout text.
     */
    public void updateImageNumber() {

        if(galleryImages.size() > 0) {
            this.lblimagenumber.setText("" + (currentImage + 1) + " / " + galleryImages.size());
        }
    }

    public void onClickShare(View v) {
        shareLandmarkImage();
    }

    public void onClickNavigation(View v) {

        // Builds a map URL from the landmark's latitude and longitude and lets the system choose
        // an app for ACTION_VIEW.
        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + this.landmark.latitude + "," + this.landmark.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        startActivity(mapIntent);
    }

    /**
     * The message text is at most the first 50 characters of the description plus "..." and a
     * fixed footer. Example: a 120-character description keeps characters 0 to 49; a 30-character
     * one is kept whole. The image is attached only when the first gallery image's file exists in
     * cacheDir.
     */
    public void shareLandmarkImage() {

        // The empty string is never used, since the image branch below runs only when the gallery
        // has rows.
        String imageUrl = galleryImages.size() > 0 ? galleryImages.get(0) : "";

        String details = this.txtdetails.getText().toString();

        if(details.length() > 50) {
            details = details.substring(0, 50);
        }

        details = details + "...";

        details = details + "\n\nProvided by SoGo Willemstad edition https://www.tourguide.example";

        String shareTitle = getString(R.string.app_name) + " - " + this.landmark.name;

        if(galleryImages.size() > 0) {

            String appName = getString(R.string.app_name);
            File cacheDir;
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), appName);
            }
            else
            {
                cacheDir = getCacheDir();
            }
            if(!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The file name is the text after the last '/', so ".../img/a.png" gives "a.png"; a
            // path without '/' gives lastIndexOf -1 and keeps the whole string.
            String filename = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            File imageFile = new File(cacheDir, filename);

            if (imageFile.exists()) {

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                share.putExtra(Intent.EXTRA_TEXT, details);

                share.putExtra(Intent.EXTRA_TITLE, details);

                // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
                // outside the paths configured for this authority.
                Uri contentUri = FileProvider.getUriForFile(this,"com.norletro.provider", imageFile);
                // The read grant lets the receiving app open the content URI without storage
                // permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                // ACTION_SEND receivers read the attached file from EXTRA_STREAM.
                share.putExtra(Intent.EXTRA_STREAM, contentUri);

                share.setType("image/png");

                startActivity(Intent.createChooser(share, "..."));

                // Returning here keeps the text-only chooser below from opening as well.
                return;
            }
        }

        // Reached when the gallery is empty or the first image's file is not in cacheDir.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle );
        intent.putExtra(Intent.EXTRA_TEXT, details);
        startActivity(Intent.createChooser(intent, "..."));
    }

    public void onClickWhatsapp(View v) {

        // Without camera permission this only asks for it; onRequestPermissionsResult runs the
        // capture steps once it is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        }
        else
        {
            String galleryPath = cacheDir.getAbsolutePath();
            // The file name carries a timestamp to the second in the pattern yyyyMMdd_HHmmss, with
            // a .png suffix added below.
            String currentFilePath = "photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());;
            File capturePhoto = new File(galleryPath + "/" + currentFilePath + ".png");

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        this.getPackageName() + ".provider", capturePhoto);
            } else {
                imageUri = Uri.fromFile(capturePhoto);
            }


            // With EXTRA_OUTPUT the camera writes the full image to imageUri, so onActivityResult
            // reads imageUri and ignores the returned intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The result comes back in onActivityResult under CAMERA_REQUEST.
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs the same capture steps as onClickWhatsapp after a grant, so the user need not tap
        // again; a denial only shows a toast.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Only one permission is requested, so index 0 holds its result. An interrupted
            // request delivers empty arrays.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // File naming must stay the same as in onClickWhatsapp, since onActivityResult
                // looks for the capture in cacheDir.
                String galleryPath = cacheDir.getAbsolutePath();
                String currentFilePath = "photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());;
                File capturePhoto = new File(galleryPath + "/" + currentFilePath + ".png");

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(
                            getApplicationContext(),
                            this.getPackageName() + ".provider", capturePhoto);
                } else {
                    imageUri = Uri.fromFile(capturePhoto);
                }

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
            else {
                Toast.makeText(this,
                        "You need to give camera permission to use this feature", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture is handled; a cancelled capture or another request code does
        // nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK)
        {

            String galleryPath = cacheDir.getAbsolutePath();

            try {

                // Loads the full photo through the content resolver; an IOException skips to the
                // catch and nothing is shared.
                Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                // The capture file sits in cacheDir under the URI's last segment, for a file URI
                // and for the file provider's content URI alike.
                String imageUriData = galleryPath + "/" + imageUri.getLastPathSegment();

                Bitmap background = null;

                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inSampleSize = 2;

                // The orientation is read from the file path; a missing tag or a read failure
                // gives 0, so the photo stays as captured.
                int rotate = getCameraPhotoOrientation(this, imageUriData);

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                // Applies the rotation while copying: EXIF ROTATE_90 on a 4000 x 3000 photo gives
                // a 3000 x 4000 bitmap.
                background = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                // Id 6 maps to BOTTOM_LEFT through convertToRubberStampPosition.
                final int rubberStampPositionId = 6;
                RubberStampPosition rubberStampPosition = convertToRubberStampPosition(
                        rubberStampPositionId);

                // The builder is kept so it can be built a second time with a different stamp;
                // alpha 255 draws the stamp fully opaque and rotation 0 keeps it upright.
                RubberStampConfig.RubberStampConfigBuilder config =
                        new RubberStampConfig.RubberStampConfigBuilder()
                                .base(background)
                                .alpha(255)
                                .rotation(0)
                                .rubberStampPosition(rubberStampPosition);

                // The launcher icon is the default stamp, used when no local filter image decodes.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);

                RubberStampConfig configuration = config
                        .rubberStamp(bitmap)
                        .build();

                if(this.landmark != null) {

                    String landmarkFilterImage = this.landmark.filter_image;

                    if(landmarkFilterImage.length() > 0) {
                        String filename = landmarkFilterImage.substring(landmarkFilterImage.lastIndexOf('/') + 1);
                        String localPath = galleryPath + "/" + filename;
                        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
                        // A sample size of 2 halves each side while decoding, so an 800 x 600 file
                        // decodes to 400 x 300.
                        imageOptions.inSampleSize = 2;

                        Bitmap filterImage = BitmapFactory.decodeFile(localPath, imageOptions);

                        // The filter image may not be stored locally yet
                        if(filterImage != null) {
                            // The filter image gets its own EXIF rotation, read from its own file.
                            int filterImagerotate = getCameraPhotoOrientation(this, localPath);
                            Matrix filterImageMatrix = new Matrix();
                            filterImageMatrix.postRotate(filterImagerotate);

                            filterImage = Bitmap.createBitmap(filterImage, 0, 0, filterImage.getWidth(), filterImage.getHeight(), filterImageMatrix, true);

                            // Building again replaces only the stamp; base, position, alpha and
                            // rotation stay from the builder.
                            configuration = config
                                    .rubberStamp(filterImage)
                                    .build();
                        }
                    }
                }

                // Stamping runs on the computation scheduler and the result is delivered on the
                // main thread, where startActivity must run; getBitmap emits exactly one item, so
                // single passes it through.
                getBitmap(mRubberStamp, configuration)
                        .subscribeOn(
                                Schedulers.computation())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .single()
                        .subscribe(
                                new Action1<Bitmap>() {
                                    @Override
                                    public void call(final Bitmap newBitmap) {

                                        // Save or share the bitmap. I am sharing it here.

                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);

                                        // A null stamped bitmap ends the callback without sharing
                                        // anything.
                                        if(newBitmap == null) {
                                            return;
                                        }
                                        // insertImage stores the bitmap in the shared media store
                                        // and returns its content URI as a string, which other
                                        // apps can then read.
                                        Uri bitmapUri = Uri.parse(
                                                MediaStore.Images.Media.insertImage(
                                                        LandmarkDetailActivity.this.getContentResolver(), newBitmap, "", null));

                                        share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                                        share.setType("image/png");
                                        startActivity(Intent.createChooser(share, "..."));

                                    }
                                },
                                new Action1<Throwable>() {

                                    @Override
                                    public void call(Throwable throwable) {
                                        // Stamping errors are only logged; the user sees no
                                        // message.
                                        Log.e("SOGO", throwable.getMessage());
                                    }
                                });


            } catch (IOException e) {
                // A failure while loading the photo only prints the stack trace; nothing is shown
                // to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees for Matrix.postRotate: ROTATE_90 gives 90,
     * ROTATE_180 gives 180 and ROTATE_270 gives 270. Normal, missing and mirrored values give 0.
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {

        int rotate = 0;

        try {

            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotate;
    }

    /**
     * Ids run row by row: 0 to 2 along the top, 3 to 5 through the centre, 6 to 8 along the
     * bottom, each left, centre, right; 9 is CUSTOM and 10 is TILE. Any other id falls back to
     * CENTER.
     */
    private RubberStampPosition convertToRubberStampPosition(int id) {
        RubberStampPosition rubberStampPosition;

        switch (id) {
            case 0:
                rubberStampPosition = RubberStampPosition.TOP_LEFT;
                break;
            case 1:
                rubberStampPosition = RubberStampPosition.TOP_CENTER;
                break;
            case 2:
                rubberStampPosition = RubberStampPosition.TOP_RIGHT;
                break;
            case 3:
                rubberStampPosition = RubberStampPosition.CENTER_LEFT;
                break;
            case 4:
                rubberStampPosition = RubberStampPosition.CENTER;
                break;
            case 5:
                rubberStampPosition = RubberStampPosition.CENTER_RIGHT;
                break;
            case 6:
                rubberStampPosition = RubberStampPosition.BOTTOM_LEFT;
                break;
            case 7:
                rubberStampPosition = RubberStampPosition.BOTTOM_CENTER;
                break;
            case 8:
                rubberStampPosition = RubberStampPosition.BOTTOM_RIGHT;
                break;
            case 9:
                rubberStampPosition = RubberStampPosition.CUSTOM;
                break;
            case 10:
                rubberStampPosition = RubberStampPosition.TILE;
                break;
            default:
                rubberStampPosition = RubberStampPosition.CENTER;
        }
        return rubberStampPosition;
    }

    /**
     * Observable.just evaluates its argument at once, so defer delays addStamp until subscription;
     * the stamping then runs on the scheduler that subscribeOn names, not on the calling thread.
     */
    public Observable<Bitmap> getBitmap(final RubberStamp rubberStamp, final RubberStampConfig config){
        return Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                return Observable.just(rubberStamp.addStamp(config));
            }
        });
    }

    public void onClickBack(View v) {
        this.finish();
    }

    /**
     * Steps back one image and stops at index 0; the counter label is refreshed either way.
     */
    public void onClickPrevious(View v) {
        if(currentImage > 0) {
            currentImage = currentImage - 1;

            if(galleryImages.size() > 0) {
                String image = galleryImages.get(currentImage);
                imageLoader.DisplayImage(image, landmarkimage);
            }
        }

        updateImageNumber();
    }

    /**
     * Advances until index size - 1: with 3 images currentImage stops at 2 and the label reads "3
     * / 3".
     */
    public void onClickNext(View v) {

        if(galleryImages.size() > 0 && currentImage < galleryImages.size() - 1) {
            currentImage = currentImage + 1;

            String image = galleryImages.get(currentImage);
            imageLoader.DisplayImage(image, landmarkimage);
        }

        updateImageNumber();
    }

    public void onClickSound(View v) {

        // Does nothing until a player exists. Volume 0 silences both channels and 1 restores full
        // volume, and the button icon follows the state.
        if (this.mediaPlayer != null) {
            if (this.isMute == false) {
                this.mediaPlayer.setVolume(0, 0);

                this.isMute = true;
                this.btnsound.setBackground(getResources().getDrawable(R.drawable.btnmute));
            }
            else
            {
                this.mediaPlayer.setVolume(1, 1);

                this.isMute = false;
                this.btnsound.setBackground(getResources().getDrawable(R.drawable.btnsound));
            }
        }
    }

    /**
     * Toggles between play and pause, with isPlaying driving the button icon and the rewind
     * button's visibility. The first play builds the player from the track for the stored
     * language; later plays resume the existing one.
     */
    public void onClickPlay(View v) {

        if (this.isPlaying == false) {

            this.isPlaying = true;
            this.btnplay.setBackground(getResources().getDrawable(R.drawable.btnpause));
            this.btnrewind.setVisibility(View.VISIBLE);

            if (this.mediaPlayer != null) {
                // An existing player continues from its paused position, or from the start after a
                // completed track.
                this.mediaPlayer.start();
            } else {

                String language = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE);

                String media = "";

                // The three checks test the same stored value, so at most one of them sets media.
                if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_EN)) {
                    if (this.landmark.audio_en.length() != 0) {
                        media = this.landmark.audio_en;
                    }
                }

                if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_ES)) {
                    if (this.landmark.audio_es.length() != 0) {
                        media = this.landmark.audio_es;
                    }
                }

                if (language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_NL)) {
                    if (this.landmark.audio_nl.length() != 0) {
                        media = this.landmark.audio_nl;
                    }
                }


                if (media.length() != 0) {

                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    try {

                        // A cached local copy is preferred; otherwise the path itself is handed to
                        // the player, which can stream from it.
                        File mediaFile = this.fileCache.getFile(media);
                        if (mediaFile.exists()) {
                            this.mediaPlayer.setDataSource(mediaFile.getAbsolutePath());
                        } else {
                            this.mediaPlayer.setDataSource(media);
                        }
                        // prepareAsync keeps the main thread free while the source loads;
                        // onPrepared starts playback.
                        this.mediaPlayer.prepareAsync();

                        // The prepared event is delivered later through the main thread's looper,
                        // so registering the listener just after prepareAsync in this same call is
                        // still in time.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaPlayer.start();
                            }
                        });

                        // On completion the screen returns to the stopped state; the player is
                        // kept, so the next play restarts the track through start().
                        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                isPlaying = false;
                                btnplay.setBackground(getResources().getDrawable(R.drawable.btnplay));
                                btnrewind.setVisibility(View.GONE);
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();

                        Toast.makeText(LandmarkDetailActivity.this, e.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(LandmarkDetailActivity.this, "Media file is not available", Toast.LENGTH_LONG).show();

                }
            }
        }
        else {
            if (this.mediaPlayer != null) {

                // isPlaying() is checked so pause is called only during playback.
                if(this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
            }

            this.isPlaying = false;
            this.btnplay.setBackground(getResources().getDrawable(R.drawable.btnplay));
            this.btnrewind.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the track from the beginning by releasing the player and building a new one for the
     * current language. It acts only once a player exists.
     */
    public void onClickRewind(View v) {

        if(this.mediaPlayer != null) {
            // The old player is released before the field is replaced, freeing its native
            // resources.
            this.mediaPlayer.release();

            String language = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE);

            String media = "";

            if(language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_EN)) {
                if(this.landmark.audio_en.length() != 0) {
                    media = this.landmark.audio_en;
                }
            }

            if(language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_ES)) {
                if(this.landmark.audio_es.length() != 0) {
                    media = this.landmark.audio_es;
                }
            }

            if(language.equalsIgnoreCase(Constants.SharedPreferences.APP_LANGUAGE_NL)) {
                if(this.landmark.audio_nl.length() != 0) {
                    media = this.landmark.audio_nl;
                }
            }

            if (media.length() != 0) {

                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {

                    // Same source choice as onClickPlay: the cached local copy first, otherwise
                    // the path itself.
                    File mediaFile = this.fileCache.getFile(media);
                    if (mediaFile.exists()) {
                        this.mediaPlayer.setDataSource(mediaFile.getAbsolutePath());
                    } else {
                        this.mediaPlayer.setDataSource(media);
                    }
                    this.mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });

                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            isPlaying = false;
                            btnplay.setBackground(getResources().getDrawable(R.drawable.btnplay));
                            btnrewind.setVisibility(View.GONE);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();

                    Toast.makeText(LandmarkDetailActivity.this, e.getLocalizedMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(LandmarkDetailActivity.this, "Media file is not available", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; imageUri is null until a capture has been started.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the native resources held by the player, if one was ever created.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback and shows the stopped state; the player keeps its
        // position, so the next play resumes through start().
        super.onPause();

        if(this.mediaPlayer != null) {

            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
        this.isPlaying = false;
        this.btnplay.setBackground(getResources().getDrawable(R.drawable.btnplay));
        this.btnrewind.setVisibility(View.GONE);
    }

    /**
     * Null until the first play; created by onClickPlay, replaced by onClickRewind and released in
     * onDestroy, and shared by every audio handler.
     */
    MediaPlayer mediaPlayer;
}
