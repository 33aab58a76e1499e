/*
 * Shows landmarks as pins on a Google map, filtered by sub-category selections stored with Hawk,
 * and opens a landmark's detail screen from a pin, a QR scan or an ad. Once the map is ready,
 * loadAllLandmarks downloads landmarks, categories, sub-categories, regions and ads and replaces
 * the local SQLite tables with them; when offline or on error it keeps the tables already stored.
 * loadAndSetData then queries the visible landmarks into the static landMarkList and redraws the
 * markers on the UI thread, and every change in a filter dialog triggers the same refresh. A
 * tapped marker is mapped back to landMarkList by the index text stored on it, so the list and the
 * drawn markers must come from the same query. Each onResume also shows a random ad when the
 * stored landmark visit count has reached four.
 */
package com.norletro.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orhanobut.hawk.Hawk;
import com.norletro.Constants;
import com.norletro.ImageLoader;
import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.Utils;
import com.norletro.db.AdsTable;
import com.norletro.db.CategoryTable;
import com.norletro.db.LandmarkGalleryTable;
import com.norletro.db.LandmarkTable;
import com.norletro.db.RegionTable;
import com.norletro.db.SubCategoryTable;
import com.norletro.models.AdsModel;
import com.norletro.models.CategoryModel;
import com.norletro.models.LandmarkGalleryModel;
import com.norletro.models.LandmarkModel;
import com.norletro.models.RegionModel;
import com.norletro.models.SubCategoryModel;
import com.syd.oden.circleprogressdialog.core.CircleProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.prirara.gps.GpsStatusDetector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Where;

/**
 * Implements OnMapReadyCallback so the SupportMapFragment hands its map to onMapReady; all drawing
 * and the first data load start from there, because they need tempGoogleMap set.
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    private Button btnonline, btnlist;
    /**
     * Null until onMapReady stores the map; initilizeMap and onMapReady both test it, so the map
     * is requested and accepted only once per activity instance.
     */
    private GoogleMap tempGoogleMap;

    /**
     * Sub-category IDs (strings) ticked in the filter dialog that is open now; loaded from that
     * dialog's preference key, changed by row clicks and read by the adapter to set each checkbox.
     */
    ArrayList selectedCategoryList = new ArrayList();

    private CircleProgressDialog circleProgressDialog;
    private GpsStatusDetector mGpsStatusDetector;

    /**
     * Lets onActivityResult tell the QR scanner's result apart from every other result.
     */
    final private static int REQUEST_CODE_QR_SCAN = 101;
    private ImageLoader imageLoader;

    /**
     * Landmarks currently drawn, written by loadLandmarksDataAsPerSettings; each marker stores its
     * position in this list, so the list must not change between drawing markers and handling a
     * tap. Being static, it is shared by all instances of this activity.
     */
    public static List<LandmarkModel> landMarkList;

    // ----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Built with the application context, so the loader holds no reference to this activity.
        imageLoader = new ImageLoader(getApplicationContext());

        btnonline = findViewById(R.id.btnonline);
        btnlist = findViewById(R.id.btnlist);

        btnlist.setVisibility(View.GONE);

        // A failure while building the dialog or requesting the map is printed and swallowed, so
        // the activity still opens.
        try {
            initViews();
            initilizeMap();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the non-cancelable progress dialog shown during the download; if the constructor
     * throws, circleProgressDialog stays null, and the show and hide helpers check for that.
     */
    private void initViews() {

        try {
            circleProgressDialog = new CircleProgressDialog(MapActivity.this);
            circleProgressDialog.setTextColor(getResources().getColor(R.color.white));
            circleProgressDialog.setCancelable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //--------Show Progress Dialog-----------
    private void showProgressDialog() {
        // The null check covers a dialog that initViews could not build; the download then simply
        // runs without a spinner.
        try {
            if (circleProgressDialog != null) {
                circleProgressDialog.showDialog();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //----------Hide Progress Dialog---------
    private void hideProgressDialog() {
        try {
            if (circleProgressDialog != null) {
                circleProgressDialog.dismiss();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen: re-applies the button label,
        // requests the map if it has not arrived, and checks whether an ad is due.
        super.onResume();

        MakeUIUpdates();

        initilizeMap();

        presentAdsIfApplicable();
    }

    /**
     * Calling this from both onCreate and onResume is harmless: once tempGoogleMap is set it does
     * nothing, and a second callback that arrives before that is ignored by the same check in
     * onMapReady.
     */
    private void initilizeMap() {

        if (tempGoogleMap == null) {

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    /**
     * Takes the mode button's label from the application's content resources; it is set again on
     * each onResume.
     */
    public void MakeUIUpdates() {

        btnonline.setText(MyApplication.getContentResources().getString(R.string.offline_title));
    }

    /**
     * Turns a color string such as "#FF0000" into HSV and keeps only the hue, here 0, because the
     * default marker can only be tinted by hue; the color's saturation and brightness are dropped.
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public BitmapDescriptor getMarkerIcon(String color) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    /**
     * Redraws every landmark marker and then places the camera. It must run on the UI thread with
     * tempGoogleMap already set, which loadAndSetData ensures. Each marker carries its position in
     * landMarkList, and the bounds builder collects every drawn pin for zoomToShowAllPinPoints.
     */
    public void addAllLandmarksData() {

        // Clearing first removes the previous filter's markers, so a refresh leaves no stale pin
        // whose index points into an older list.
        tempGoogleMap.clear();

        LatLngBounds.Builder tempLatLong = new LatLngBounds.Builder();

        for (int i = 0; i < landMarkList.size(); i++) {

            LandmarkModel tempLandmarkModel = landMarkList.get(i);

            // Landmarks whose coordinate text is empty or parses to exactly 0 get no marker, but i
            // still counts them, so every drawn marker's index equals its position in
            // landMarkList.
            if (!TextUtils.isEmpty(tempLandmarkModel.latitude) && !TextUtils.isEmpty(tempLandmarkModel.longitude) &&
                    Double.parseDouble(tempLandmarkModel.latitude) != 0 && Double.parseDouble(tempLandmarkModel.longitude) != 0) {

                double lati = Double.parseDouble(tempLandmarkModel.latitude);
                double lngi = Double.parseDouble(tempLandmarkModel.longitude);

                MarkerOptions options;

                // A landmark without a color gets the default red pin, with its name as the title
                // and the index in the snippet; a colored one stores the index in the title and
                // has no snippet. The tap handler below depends on this split.
                if (TextUtils.isEmpty(tempLandmarkModel.color)) {
                    options = new MarkerOptions().position(new LatLng(lati, lngi))
                            .title(tempLandmarkModel.name).snippet("" + i).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    tempGoogleMap.addMarker(options);
                    tempLatLong.include(options.getPosition());
                } else {
                    options = new MarkerOptions().position(new LatLng(lati, lngi))
                            .title("" + i);
                    options.icon(getMarkerIcon(tempLandmarkModel.color));
                    tempGoogleMap.addMarker(options);
                    tempLatLong.include(options.getPosition());
                }
            }
        }

        Boolean showMyLocation = true;

        // The camera goes to the user only when a fix is known and lies within 65000 meters of the
        // fixed point tempAruba; in every other case it fits all drawn pins.
        if (showMyLocation) {

            // When the map's own location layer is on, its current fix is used; otherwise the last
            // known fix from LocationManager is tried below.
            if (tempGoogleMap.isMyLocationEnabled()) {

                Location tempLoc = tempGoogleMap.getMyLocation();

                if (tempLoc != null) {

                    Location tempAruba = new Location("");
                    tempAruba.setLatitude(12.169570);
                    tempAruba.setLongitude(-68.990021);

                    // distanceTo returns meters along the earth's surface, so the limit below is
                    // 65 km.
                    float distanceInMeters = tempAruba.distanceTo(tempLoc);

                    if (distanceInMeters < 65000) {

                        // Two animations start back to back: a move to zoom 13 and then a zoom-17
                        // view facing east and tilted 40 degrees. Starting the second one
                        // interrupts the first, so the view ends on the tilted one.
                        tempGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(tempLoc.getLatitude(), tempLoc.getLongitude()), 13));

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(tempLoc.getLatitude(), tempLoc.getLongitude()))
                                .zoom(17)                   // Sets the zoom
                                .bearing(90)                // Sets the orientation of the camera to east
                                .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                                .build();                   // Creates a CameraPosition from the builder
                        tempGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        zoomToShowAllPinPoints(tempLatLong);
                    }
                } else {
                    zoomToShowAllPinPoints(tempLatLong);
                }
            } else {

                // getBestProvider with enabledOnly set to false may name a provider that is
                // switched off; getLastKnownLocation can then return null, and the camera fits the
                // pins instead.
                LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();

                // Both fine and coarse location permission must already be granted before the last
                // fix is read; if either is missing, the camera fits the pins.
                if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    Location tempLoc = mLocManager.getLastKnownLocation(mLocManager.getBestProvider(criteria, false));

                    if (tempLoc != null) {

                        Location tempAruba = new Location("");
                        tempAruba.setLatitude(12.169570);
                        tempAruba.setLongitude(-68.990021);

                        float distanceInMeters = tempAruba.distanceTo(tempLoc);

                        if (distanceInMeters < 65000) {

                            tempGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(tempLoc.getLatitude(), tempLoc.getLongitude()), 13));

                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(tempLoc.getLatitude(), tempLoc.getLongitude()))
                                    .zoom(17)                   // Sets the zoom
                                    .bearing(90)                // Sets the orientation of the camera to east
                                    .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                                    .build();                   // Creates a CameraPosition from the builder
                            tempGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } else {
                            zoomToShowAllPinPoints(tempLatLong);
                        }
                    } else {
                        zoomToShowAllPinPoints(tempLatLong);
                    }
                } else {
                    zoomToShowAllPinPoints(tempLatLong);
                }
            }
        } else {
            zoomToShowAllPinPoints(tempLatLong);
        }

        // A new listener is set on every redraw and replaces the old one; it reads the static
        // landMarkList when the tap happens.
        tempGoogleMap.setOnMarkerClickListener(
                new GoogleMap.OnMarkerClickListener() {

                    // Called when the marker is clicked on
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Pins without a color keep their list index in the snippet, colored pins in the title
                        String markerIndex = marker.getSnippet() != null ? marker.getSnippet() : marker.getTitle();
                        // Turns the stored index text, e.g. "3", back into a list position. A
                        // landmark whose name looks like a number causes no mix-up, because named
                        // pins keep the index in the snippet, and the snippet is checked first.
                        int index = Integer.valueOf(markerIndex);

                        LandmarkModel tempLandmarkModel = landMarkList.get(index);
                        Intent intent = new Intent(MapActivity.this, LandmarkDetailActivity.class);
                        // Passing the whole model as an extra requires LandmarkModel to be
                        // Serializable or Parcelable.
                        intent.putExtra("landmark", tempLandmarkModel);
                        startActivity(intent);

                        // Returning true consumes the tap, so the map neither centers on the
                        // marker nor opens its info window.
                        return true;
                    }

                });
    }

    /**
     * Fits the camera to the given bounds with a margin of a tenth of the screen width, e.g. 108
     * px on each side for a width of 1080 px. It returns early for an empty list, and also when
     * build throws IllegalStateException because no point was included, as when no landmark has
     * coordinates.
     */
    public void zoomToShowAllPinPoints(LatLngBounds.Builder builder) {

        if (landMarkList.size() != 0) {

            LatLngBounds bounds;
            try {
                bounds = builder.build();
            } catch (IllegalStateException e) {
                // No landmark had coordinates to include
                return;
            }
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;

            int padding = (int) (width * 0.1);

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

            tempGoogleMap.moveCamera(cu);
            tempGoogleMap.animateCamera(cu);
        }

    }

    // -----------------------------------------------------------------------

    public void onClickMode(View view) {

        // Has the public void (View) signature that an android:onClick attribute requires; the
        // same holds for the other onClick methods here.
        startActivity(new Intent().setClass(MapActivity.this, RegionListActivity.class));
    }

    public void onClickSettings(View view) {

        // IS_LOGIN holds "1" for a logged-in user; a missing key reads as "0" and opens the login
        // screen.
        String userIsLogin = Hawk.get(Constants.SharedPreferences.IS_LOGIN, "0");

        if (userIsLogin.equalsIgnoreCase("1")) {
            startActivity(new Intent().setClass(MapActivity.this, SettingsActivity.class));
        } else {
            startActivity(new Intent().setClass(MapActivity.this, LoginActivity.class));
        }

    }

    public void onClickQRCode(View view) {

        Intent i = new Intent(MapActivity.this, QrCodeActivity.class);
        // The scan text comes back through onActivityResult under REQUEST_CODE_QR_SCAN.
        startActivityForResult(i, REQUEST_CODE_QR_SCAN);
    }

    public void onClickShopping(View view) {

        // Category ID "15" and the SIGHT_SEEING_SETTINGS key match the default selection that
        // loadAllLandmarks writes after the first download.
        String categoryID = "15";
        String categoryName = "Filter SightSeeing";
        String preferenceKey = Constants.SharedPreferences.SIGHT_SEEING_SETTINGS;

        managePinOptionsWithSettings(categoryID, categoryName, preferenceKey);
    }

    public void onClickShops(View view) {

        // Category ID "16" with SHOPS_SETTINGS, the pair that loadAllLandmarks sets up as the
        // shops default.
        String categoryID = "16";
        String categoryName = "Filter Shops";
        String preferenceKey = Constants.SharedPreferences.SHOPS_SETTINGS;

        managePinOptionsWithSettings(categoryID, categoryName, preferenceKey);
    }

    /**
     * Shows a dialog listing one category's sub-categories plus a trailing show-all row, and keeps
     * the ticked IDs under preferenceKey. Every row click updates selectedCategoryList, saves it
     * with Hawk and calls loadAndSetData, so the map follows the dialog at once, with no confirm
     * step.
     */
    public void managePinOptionsWithSettings(String categoryID, String categoryName, String preferenceKey) {

        List subCategoryList = SQLite.get().query(SubCategoryTable.TABLE, Where.create().equalTo("cat_id", categoryID));

        final ArrayList<SubCategoryModel> subCategories = new ArrayList<SubCategoryModel>();
        final ArrayList subCategoriesFinalArray = new ArrayList();

        // If the query returns null, no dialog appears; an empty result still opens a dialog that
        // holds only the show-all row.
        if (subCategoryList != null) {

            subCategories.addAll(subCategoryList);
            subCategoriesFinalArray.addAll(subCategoryList);

            // The show-all row is a made-up model with ID "0" and an empty color, so the adapter
            // applies no tint to it.
            SubCategoryModel tempShowAllModel = new SubCategoryModel();
            tempShowAllModel.cat_id = "0";
            tempShowAllModel.subcat_id = "0";
            tempShowAllModel.subcat_name = getString(R.string.show_all);
            tempShowAllModel.color = "";

            // Added last, because both the click handler and the adapter recognize it as position
            // size - 1.
            subCategoriesFinalArray.add(tempShowAllModel);

            // The shared selection is reloaded from this dialog's key each time, so choices from
            // the other category's dialog do not carry over.
            selectedCategoryList.clear();
            ArrayList tempSubCategoryIDs = Hawk.get(preferenceKey, new ArrayList());
            selectedCategoryList.addAll(tempSubCategoryIDs);

            AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setCancelable(true);
            View layout = getLayoutInflater().inflate(R.layout.activity_categories, null);
            builder.setView(layout);

            Button btnClose = layout.findViewById(R.id.btnclose);
            TextView lbltitle = layout.findViewById(R.id.lbltitle);
            ListView list = layout.findViewById(R.id.list_category);

            lbltitle.setText(categoryName);
            final SubCategoryListAdapter tempAdapter = new SubCategoryListAdapter(MapActivity.this, subCategoriesFinalArray);
            list.setAdapter(tempAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Show all replaces the selection with every sub-category ID of this category;
                    // it never clears, so tapping it twice gives the same result.
                    if (position == subCategoriesFinalArray.size() - 1) {

                        selectedCategoryList.clear();

                        for (int i = 0; i < subCategories.size(); i++) {
                            SubCategoryModel tempModel = subCategories.get(i);

                            selectedCategoryList.add(tempModel.subcat_id);
                        }

                        tempAdapter.notifyDataSetChanged();

                        Hawk.put(preferenceKey, selectedCategoryList);
                    } else {

                        SubCategoryModel tempModel = (SubCategoryModel) subCategoriesFinalArray.get(position);

                        // Counts case-insensitive matches of the tapped ID; if any is found,
                        // remove drops one entry equal to the ID, otherwise the ID is added, so
                        // each tap toggles that row.
                        int count = 0;

                        for (int i = 0; i < selectedCategoryList.size(); i++) {
                            String tempID = (String) selectedCategoryList.get(i);

                            if (tempID.equalsIgnoreCase(tempModel.subcat_id)) {
                                count += 1;
                            }
                        }

                        if (count > 0) {
                            selectedCategoryList.remove(tempModel.subcat_id);
                        } else {
                            selectedCategoryList.add(tempModel.subcat_id);
                        }

                        tempAdapter.notifyDataSetChanged();

                        Hawk.put(preferenceKey, selectedCategoryList);
                    }

                    // Refreshes the landmark list and markers after every click, show all
                    // included.
                    loadAndSetData();
                }
            });

            // The close button's listener needs this dialog instance, so the dialog is created
            // before that listener is set.
            final AlertDialog dialog = builder.create();

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Draws the filter rows from the list built in managePinOptionsWithSettings. Tick state is
     * read from the activity's selectedCategoryList rather than kept per row, so
     * notifyDataSetChanged after a change is all a refresh needs.
     */
    public class SubCategoryListAdapter extends BaseAdapter {

        private Activity activity;
        ArrayList subCategoriesFinalArray;
        private LayoutInflater inflater = null;

        public SubCategoryListAdapter(Activity activity, ArrayList subCategoriesFinalArray) {
            this.activity = activity;
            this.subCategoriesFinalArray = subCategoriesFinalArray;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return subCategoriesFinalArray.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            // A recycled row keeps the state of the row it showed before, which is why checked
            // state and pin visibility are set again on every call.
            if (convertView == null)
                vi = inflater.inflate(R.layout.list_category_item, null);

            SubCategoryModel tempSubCategoryModel = (SubCategoryModel) subCategoriesFinalArray.get(position);

            TextView cat_title = vi.findViewById(R.id.cat_title);
            // Html.fromHtml renders markup and entities in names, e.g. "&amp;" shows as "&".
            cat_title.setText(Html.fromHtml(tempSubCategoryModel.subcat_name));

            CheckBox tempCheckBox = vi.findViewById(R.id.checkbox);
            ImageView tempPin = vi.findViewById(R.id.img_pin);

            tempPin.setImageResource(R.drawable.map_pin1);

            // Tints the pin with the sub-category's color string; an empty color applies no tint
            // here, and the show-all row always has one.
            if (!tempSubCategoryModel.color.isEmpty()) {
                int color = Color.parseColor(tempSubCategoryModel.color);
                tempPin.setColorFilter(color);
            }

            // The checkbox only displays state, so taps reach the list's item click listener,
            // which does the toggling.
            tempCheckBox.setEnabled(false);
            tempCheckBox.setClickable(false);

            tempCheckBox.setChecked(false);

            // Checked when any stored ID matches case-insensitively.
            for (int i = 0; i < selectedCategoryList.size(); i++) {

                String categoryID = (String) selectedCategoryList.get(i);

                if (categoryID.equalsIgnoreCase(tempSubCategoryModel.subcat_id)) {
                    tempCheckBox.setChecked(true);
                }
            }

            tempPin.setVisibility(View.VISIBLE);

            // The last row is the show-all entry and shows no pin.
            if (position == subCategoriesFinalArray.size() - 1) {
                tempPin.setVisibility(View.GONE);
            }

            return vi;
        }
    }

    // --------------------------------------------------------------------------------

    public void presentAdsIfApplicable() {

        // Shows one random ad once LANDMARK_VISITS_COUNT is 4 or more. The counter is reset to 0
        // before the ads table is read, so the count restarts even when no ad is stored.
        Integer landmarkVisitsCount = Hawk.get(Constants.SharedPreferences.LANDMARK_VISITS_COUNT, 0);

        if (landmarkVisitsCount >= 4) {

            Hawk.put(Constants.SharedPreferences.LANDMARK_VISITS_COUNT, 0);

            // The where text starts with 1, an always-true condition, so ORDER BY RANDOM() LIMIT 1
            // can follow it and the query returns at most one random ad.
            List adsList = SQLite.get().query(AdsTable.TABLE, Where.create().where("1 ORDER BY RANDOM() LIMIT 1"));

            if (adsList.size() > 0) {

                final AdsModel tempAdModel = (AdsModel) adsList.get(0);

                AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // Not cancelable: the ad closes only through its close button or a tap on the
                // image.
                builder.setCancelable(false);
                View layout = getLayoutInflater().inflate(R.layout.activity_ads, null);
                builder.setView(layout);

                Button btnClose = layout.findViewById(R.id.btnclose);
                final ImageView img_ads = layout.findViewById(R.id.img_ads);

                // The ad image URL was already percent-encoded when the ad was saved in
                // loadAllLandmarks.
                imageLoader.DisplayImage(tempAdModel.ad_image, img_ads);

                final AlertDialog dialog = builder.create();

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                img_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        // The ad points to a landmark by landmark_id in the local table; if that
                        // landmark is not stored, the tap only closes the dialog.
                        List landmarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("landmark_id", tempAdModel.landmark_id));

                        if (landmarkList.size() > 0) {
                            LandmarkModel tempLandmarkModel = (LandmarkModel) landmarkList.get(0);
                            Intent intent = new Intent(MapActivity.this, LandmarkDetailActivity.class);
                            intent.putExtra("landmark", tempLandmarkModel);
                            startActivity(intent);
                        }
                    }
                });

                dialog.show();
            }
        }
    }

    // --------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QR results are handled here and never passed to super; every other request code goes to
        // super, and to the GPS detector when one exists.
        if (requestCode == REQUEST_CODE_QR_SCAN) {

            // Without a returned Intent there is no scan text to look up, so nothing is shown.
            if (data == null)
                return;

            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");

            // The scanned text must equal a stored landmark_id_encrypted value exactly; anything
            // else finds no row and shows the invalid-scan dialog.
            List landmarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("landmark_id_encrypted", result));

            if (landmarkList.size() != 0) {
                LandmarkModel tempLandmarkModel = (LandmarkModel) landmarkList.get(0);
                Intent intent = new Intent(MapActivity.this, LandmarkDetailActivity.class);
                intent.putExtra("landmark", tempLandmarkModel);
                startActivity(intent);

            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(MapActivity.this).create();

                alertDialog.setTitle("QRCode");
                alertDialog.setMessage("Invalid Scan, Please try again");

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
            if (mGpsStatusDetector != null) {
                mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
            }
        }
    }

    // --------------------------------------------------------------------------------

    public void onClickList(View view) {

        startActivity(new Intent().setClass(MapActivity.this, LandmarkListActivity.class));
    }

    // --------------------------------------------------------------------------------

    public void loadAllLandmarks() {

        // When online, downloads the full data set and rewrites the local tables; every path ends
        // in loadAndSetData, so the map is always drawn from SQLite and never straight from the
        // response.
        if (Utils.isInternetAvail(MapActivity.this)) {

            showProgressDialog();

            AndroidNetworking.post("http://tourist-api.example/ws.php?op=ListLandmarks")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The spinner is hidden before parsing starts, in onResponse and
                            // onError alike.
                            hideProgressDialog();

                            MyApplication.showLog("ListLandmarks = response", response.toString());

                            ArrayList landmarkListArray = new ArrayList();

                            try {

                                JSONArray dataArray = null;

                                String status = response.getString("m");
                                // Only an "m" value of "1" counts as success; any other value
                                // skips all table writes, and the map shows the data stored
                                // before.
                                if (status.equalsIgnoreCase("1")) {

                                    landmarkListArray.clear();

                                    dataArray = response.getJSONArray("data");
                                    for (int i = 0; i < dataArray.length(); i++) {

                                        JSONObject landmarkJSON = dataArray.getJSONObject(i);

                                        LandmarkModel singleModel = new LandmarkModel();

                                        singleModel.landmark_id = landmarkJSON.optString("landmark_id", "");
                                        singleModel.landmark_id_encrypted = landmarkJSON.optString("landmark_id_encrypted", "");
                                        singleModel.name = landmarkJSON.optString("name", "");
                                        singleModel.address = landmarkJSON.optString("address", "");
                                        singleModel.latitude = landmarkJSON.optString("latitude", "");
                                        singleModel.longitude = landmarkJSON.optString("longitude", "");
                                        singleModel.desc_en = landmarkJSON.optString("desc_en", "");
                                        singleModel.desc_es = landmarkJSON.optString("desc_es", "");
                                        singleModel.desc_nl = landmarkJSON.optString("desc_nl", "");
                                        singleModel.email = landmarkJSON.optString("email", "");
                                        singleModel.phone = landmarkJSON.optString("phone", "");
                                        singleModel.color = landmarkJSON.optString("color", "");
                                        singleModel.audio_en = landmarkJSON.optString("audio_en", "");
                                        singleModel.audio_es = landmarkJSON.optString("audio_es", "");
                                        singleModel.audio_nl = landmarkJSON.optString("audio_nl", "");

                                        // Uri.encode percent-encodes every character outside the
                                        // allowed set, so URL structure such as :/?& survives
                                        // while a space in "my file.mp3" becomes "my%20file.mp3";
                                        // '%' is allowed as well, so sequences already encoded are
                                        // not encoded twice.
                                        singleModel.audio_en = Uri.encode(singleModel.audio_en, "@#&=*+-_.,:!?()/~'%");
                                        singleModel.audio_es = Uri.encode(singleModel.audio_es, "@#&=*+-_.,:!?()/~'%");
                                        singleModel.audio_nl = Uri.encode(singleModel.audio_nl, "@#&=*+-_.,:!?()/~'%");

                                        singleModel.subcat_id = landmarkJSON.optString("subcat_id", "");
                                        singleModel.cat_id = landmarkJSON.optString("cat_id", "");
                                        singleModel.region_id = landmarkJSON.optString("region_id", "");
                                        singleModel.is_hidden = landmarkJSON.optString("is_hidden", "");
                                        singleModel.filter_image = landmarkJSON.optString("filter_image", "");
                                        singleModel.filter_image = Uri.encode(singleModel.filter_image, "@#&=*+-_.,:!?()/~'%");

                                        Log.e("", "ID...." + singleModel.landmark_id);
                                        Log.e("", "lname...." + singleModel.name);

                                        // getJSONArray throws when "images" is missing, which ends
                                        // the whole parse in the outer catch.
                                        JSONArray galleryImagesArray = landmarkJSON.getJSONArray("images");

                                        Log.e("", "galleryImagesArray...." + galleryImagesArray);

                                        // Saved Landmark Gallery Images
                                        SQLite.get().delete(LandmarkGalleryTable.TABLE, Where.create().equalTo("landmark_id", singleModel.landmark_id));

                                        // Each landmark's gallery rows are replaced as soon as
                                        // that landmark is parsed, unlike the landmark rows, which
                                        // are replaced only after the whole array has parsed.
                                        for (int j = 0; j < galleryImagesArray.length(); j++) {

                                            String strImage = galleryImagesArray.getString(j);
                                            strImage = Uri.encode(strImage, "@#&=*+-_.,:!?()/~'%");

                                            LandmarkGalleryModel tempLandmarkGalleryModel = new LandmarkGalleryModel();
                                            tempLandmarkGalleryModel.landmark_id = singleModel.landmark_id;
                                            tempLandmarkGalleryModel.image = strImage;

                                            SQLite.get().insert(LandmarkGalleryTable.TABLE, tempLandmarkGalleryModel);
                                        }

                                        landmarkListArray.add(singleModel);
                                    }

                                    // Saved Data Locally
                                    SQLite.get().delete(LandmarkTable.TABLE);

                                    // The landmark table is emptied only once every landmark has
                                    // parsed, so a failure above keeps the old rows.
                                    for (int i = 0; i < landmarkListArray.size(); i++) {
                                        LandmarkModel tempLandmarkModel = (LandmarkModel) landmarkListArray.get(i);
                                        SQLite.get().insert(LandmarkTable.TABLE, tempLandmarkModel);
                                    }

                                    JSONObject categoryJsonObject = response.getJSONObject("categories");
                                    JSONArray categoryListArray = categoryJsonObject.getJSONArray("data");

                                    // Saved Category
                                    SQLite.get().delete(CategoryTable.TABLE);

                                    // Each category item has its own try, so a malformed entry is
                                    // skipped while the rest are still saved. A missing
                                    // "categories" object instead throws to the outer catch, after
                                    // the landmark table has already been rewritten; the same
                                    // holds for the sub-category, region and ad blocks below.
                                    for (int i = 0; i < categoryListArray.length(); i++) {
                                        try {
                                            JSONObject categoryTableJSON = categoryListArray.getJSONObject(i);

                                            CategoryModel categoryModel = new CategoryModel();

                                            categoryModel.cat_id = categoryTableJSON.optString("cat_id", "");
                                            categoryModel.cat_name = categoryTableJSON.optString("cat_name", "");

                                            SQLite.get().insert(CategoryTable.TABLE, categoryModel);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    JSONObject subCategoryJsonObject = response.getJSONObject("sub_categories");
                                    JSONArray subCategoryListArray = subCategoryJsonObject.getJSONArray("data");

                                    // Saved SubCategory
                                    SQLite.get().delete(SubCategoryTable.TABLE);

                                    for (int i = 0; i < subCategoryListArray.length(); i++) {
                                        try {
                                            JSONObject subCategoryTableJSON = subCategoryListArray.getJSONObject(i);

                                            SubCategoryModel subCategoryModel = new SubCategoryModel();

                                            subCategoryModel.subcat_id = subCategoryTableJSON.optString("subcat_id", "");
                                            subCategoryModel.subcat_name = subCategoryTableJSON.optString("subcat_name", "");
                                            subCategoryModel.cat_id = subCategoryTableJSON.optString("cat_id", "");
                                            subCategoryModel.color = subCategoryTableJSON.optString("color", "");

                                            SQLite.get().insert(SubCategoryTable.TABLE, subCategoryModel);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    JSONObject regionJsonObject = response.getJSONObject("regions");
                                    JSONArray regionListArray = regionJsonObject.getJSONArray("data");

                                    // Saved Regions
                                    SQLite.get().delete(RegionTable.TABLE);

                                    for (int i = 0; i < regionListArray.length(); i++) {
                                        try {
                                            JSONObject regionTableJSON = regionListArray.getJSONObject(i);

                                            RegionModel regionModel = new RegionModel();

                                            regionModel.region_id = regionTableJSON.optString("region_id", "");
                                            regionModel.region_name = regionTableJSON.optString("region_name", "");

                                            SQLite.get().insert(RegionTable.TABLE, regionModel);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    JSONObject adsJsonObject = response.getJSONObject("ads");
                                    JSONArray adsListArray = adsJsonObject.getJSONArray("data");

                                    // Saved Ads
                                    SQLite.get().delete(AdsTable.TABLE);

                                    for (int i = 0; i < adsListArray.length(); i++) {
                                        try {
                                            JSONObject adsTableJSON = adsListArray.getJSONObject(i);

                                            AdsModel adsModel = new AdsModel();

                                            adsModel.ad_id = adsTableJSON.optString("ad_id", "");
                                            adsModel.name = adsTableJSON.optString("name", "");
                                            adsModel.landmark_id = adsTableJSON.optString("landmark_id", "");
                                            // Ad image URLs get the same percent-encoding as the
                                            // landmark media, which the ad dialog's image loader
                                            // relies on.
                                            adsModel.ad_image = Uri.encode(adsTableJSON.optString("ad_image", ""), "@#&=*+-_.,:!?()/~'%");

                                            SQLite.get().insert(AdsTable.TABLE, adsModel);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // After the first successful download, the sightseeing filter
                                    // defaults to every sub-category of category "15", so all
                                    // those pins show. The flag is set before the list is built,
                                    // and later downloads leave the stored selection alone, so
                                    // newly added sub-categories stay hidden until the user ticks
                                    // them.
                                    Boolean isSightSeeingSettingsSaved = Hawk.get(Constants.SharedPreferences.isSightSeeingSettingsSaved, false);

                                    if (isSightSeeingSettingsSaved == false) {
                                        Hawk.put(Constants.SharedPreferences.isSightSeeingSettingsSaved, true);

                                        List subCategorySightSeeingList = SQLite.get().query(SubCategoryTable.TABLE, Where.create().equalTo("cat_id", "15"));
                                        ArrayList subCategoryIDsSightSeeing = new ArrayList();

                                        for (int i = 0; i < subCategorySightSeeingList.size(); i++) {
                                            SubCategoryModel tempSubCategoryModel = (SubCategoryModel) subCategorySightSeeingList.get(i);
                                            subCategoryIDsSightSeeing.add(tempSubCategoryModel.subcat_id);
                                        }

                                        Hawk.put(Constants.SharedPreferences.SIGHT_SEEING_SETTINGS, subCategoryIDsSightSeeing);
                                    }

                                    Boolean isShopsSettingsSaved = Hawk.get(Constants.SharedPreferences.isShopsSettingsSaved, false);

                                    // Same one-time default for the shops filter, built from
                                    // category "16".
                                    if (isShopsSettingsSaved == false) {
                                        Hawk.put(Constants.SharedPreferences.isShopsSettingsSaved, true);

                                        List subCategoryShopList = SQLite.get().query(SubCategoryTable.TABLE, Where.create().equalTo("cat_id", "16"));
                                        ArrayList subCategoryIDsShops = new ArrayList();

                                        for (int i = 0; i < subCategoryShopList.size(); i++) {
                                            SubCategoryModel tempSubCategoryModel = (SubCategoryModel) subCategoryShopList.get(i);
                                            subCategoryIDsShops.add(tempSubCategoryModel.subcat_id);
                                        }

                                        Hawk.put(Constants.SharedPreferences.SHOPS_SETTINGS, subCategoryIDsShops);
                                    }
                                }
                            } catch (Exception ex) {
                            }

                            // Runs even after a parse failure, so the map shows whatever the
                            // tables hold at this point.
                            loadAndSetData();
                        }

                        @Override
                        public void onError(ANError anError) {
                            MyApplication.showLog("ListLandmarks = anError", String.valueOf(anError.getLocalizedMessage()));
                            hideProgressDialog();

                            // On a network error the tables from the last successful download are
                            // shown.
                            loadAndSetData();
                        }
                    });
        } else {
            // Offline path: loadAndSetData runs on the Timer's own thread after 2 ms, so the
            // database query happens there, while the marker drawing is posted to the UI thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    loadAndSetData();
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask, 2);
        }
    }

    /**
     * When online, sends the stored first name, last name and email of the logged-in user. The
     * profile picture URL is read and logged but not sent, and the response is only logged, so
     * nothing here depends on the call succeeding.
     */
    public void AddUpdateUser() {

        if (Utils.isInternetAvail(MapActivity.this)) {

            MyApplication.showLog("AddUpdateUser", "AddUpdateUser");

            String firstName, lastName, profilePic, email;

            // Hawk.get without a default returns null for a missing key, and that null is passed
            // on as a body parameter.
            firstName = Hawk.get(Constants.SharedPreferences.USER_FIRST_NAME);
            lastName = Hawk.get(Constants.SharedPreferences.USER_LAST_NAME);
            profilePic = Hawk.get(Constants.SharedPreferences.USER_PROFILE_URL);
            email = Hawk.get(Constants.SharedPreferences.USER_EMAIL);

            MyApplication.showLog("AddUpdateUser = firstName", firstName);
            MyApplication.showLog("AddUpdateUser = lastName", lastName);
            MyApplication.showLog("AddUpdateUser = profilePic", profilePic);
            MyApplication.showLog("AddUpdateUser = email", email);

            AndroidNetworking.post("http://tourist-api.example/ws.php?op=AddUpdateUser")
                    .addBodyParameter("fname", firstName)
                    .addBodyParameter("lname", lastName)
                    .addBodyParameter("email", email)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            MyApplication.showLog("AddUpdateUser = response", response.toString());
                        }

                        @Override
                        public void onError(ANError anError) {
                            MyApplication.showLog("AddUpdateUser = anError", String.valueOf(anError.getLocalizedMessage()));
                        }
                    });
        }
    }

    String responseText;

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stores the map once and sets it up; any later callback finds tempGoogleMap set and
        // changes nothing. The download starts only here, so landmarks load once per activity
        // instance, while each onResume only checks for an ad.
        if (tempGoogleMap == null) {
            this.tempGoogleMap = googleMap;
            MyApplication.showLog("onMapReady");

            tempGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The location layer is turned on only if both permissions are already granted;
            // nothing here requests them, and without it addAllLandmarksData falls back to
            // LocationManager or the pin bounds.
            if (ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                tempGoogleMap.setMyLocationEnabled(true);
            }

            tempGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            tempGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            tempGoogleMap.getUiSettings().setCompassEnabled(true);
            tempGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
            tempGoogleMap.getUiSettings().setZoomGesturesEnabled(true);

            // The data load starts only after the map exists, because loadAndSetData draws markers
            // on tempGoogleMap.
            loadAllLandmarks();

            String userIsLogin = Hawk.get(Constants.SharedPreferences.IS_LOGIN, "0");

            if (userIsLogin.equalsIgnoreCase("1")) {
                AddUpdateUser();
            }
        }
    }

    /**
     * Can be called from any thread: the query runs on the caller's thread, and only the marker
     * drawing is posted to the UI thread. If the query leaves landMarkList null, the map is left
     * as it was.
     */
    public void loadAndSetData() {
        loadLandmarksDataAsPerSettings();

        if (landMarkList != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addAllLandmarksData();
                }
            });
        }
    }

    /**
     * Joins the ticked sightseeing and shops sub-category IDs and loads the matching landmarks
     * whose is_hidden is '0'. One ? is made per ID and bound from the array, e.g. IDs "3", "7" and
     * "9" give "subcat_id IN (?,?,?) AND is_hidden = '0'"; with nothing ticked the parentheses are
     * empty.
     */
    public void loadLandmarksDataAsPerSettings() {

        ArrayList sightSeeingSettings = Hawk.get(Constants.SharedPreferences.SIGHT_SEEING_SETTINGS, new ArrayList());
        ArrayList shopsSettings = Hawk.get(Constants.SharedPreferences.SHOPS_SETTINGS, new ArrayList());

        ArrayList tempArray = new ArrayList();
        tempArray.addAll(sightSeeingSettings);
        tempArray.addAll(shopsSettings);

        String placeholders = TextUtils.join(",", Collections.nCopies(tempArray.size(), "?"));

        landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().where("subcat_id IN (" + placeholders + ") AND is_hidden = '0'", tempArray.toArray()));
    }
}
