/*
 * Lists every stored region with its landmark count and a per-region control for fetching that
 * region's media. onCreate loads all regions from SQLite and hands the list to RegionListAdapter.
 * getView recomputes each row on every bind. It either shows a progress circle driven by the
 * app-wide download counters in MyApplication, marks the row as downloaded when every media file
 * already exists in FileCache, or wires the button to start downloading the missing files. The
 * static adapter lets refreshList() rebind rows from outside, and onDestroy clears it again.
 */
package com.norletro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.moos.library.CircleProgressView;
import com.norletro.FileCache;
import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.db.LandmarkGalleryTable;
import com.norletro.db.LandmarkTable;
import com.norletro.db.RegionTable;
import com.norletro.models.LandmarkGalleryModel;
import com.norletro.models.LandmarkModel;
import com.norletro.models.RegionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Where;

public class RegionListActivity extends Activity {

    private TextView lbltitle;
    private TextView lblerror;
    private ListView list;
    private ProgressDialog Dialog;
    /**
     * The adapter and the item-click listener share this list object, so a row position indexes
     * the same region in both.
     */
    List<RegionModel> regionsList;
    /**
     * Static so that refreshList() can reach the adapter from outside. It holds the adapter of the
     * most recently created screen until another screen replaces it or that screen is destroyed.
     */
    static RegionListAdapter adapter;
    /**
     * Maps a media URL to a local File; whether that file exists decides if the URL still needs
     * downloading.
     */
    FileCache fileCache;
    String responseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regionlist);

        fileCache = new FileCache(getApplicationContext());

        list = findViewById(R.id.list);
        lbltitle = findViewById(R.id.lbltitle);
        lblerror = findViewById(R.id.lblerror);

        lbltitle.setText(MyApplication.getContentResources().getString(R.string.regions_title));
        lblerror.setText(MyApplication.getContentResources().getString(R.string.no_records_found));

        // The query may return null, and in that case no adapter or click listener is set up.
        regionsList = SQLite.get().query(RegionTable.TABLE);
        if (regionsList != null) {

            adapter = new RegionListAdapter(this, regionsList);
            list.setAdapter(adapter);

            // An empty table shows the "no records" label over the list.
            if (regionsList.size() != 0) {
                lblerror.setVisibility(View.GONE);
            } else {
                lblerror.setVisibility(View.VISIBLE);
            }

            // Click event for single list row
            list
                    .setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    RegionModel data = regionsList.get(position);
                                }
                            });
        }
    }

    /**
     * Builds every row entirely inside getView, including its database queries, so
     * notifyDataSetChanged() recomputes landmark counts, progress and downloaded state for each
     * visible row.
     */
    public class RegionListAdapter extends BaseAdapter {

        private Activity activity;
        List<RegionModel> menuList;
        private LayoutInflater inflater = null;

        /**
         * Keeps the caller's list by reference rather than copying it.
         */
        public RegionListAdapter(Activity activity, List<RegionModel> regions) {
            this.activity = activity;
            menuList = regions;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // Rows are recycled, so a reused view still carries the previous row's visibility and
            // click listener; the steps below reset both before deciding this row's state.
            if (convertView == null)
                vi = inflater.inflate(R.layout.list_region_item, null);

            final RegionModel data = menuList.get(position);

            TextView title = vi.findViewById(R.id.item_title); // title

            // Setting all values in listview
            title.setText(Html.fromHtml(data.region_name));

            TextView subtitle = vi.findViewById(R.id.item_subtitle);

            final Button btnDownload = vi.findViewById(R.id.btnDownload);

            final CircleProgressView circleProgressView = vi.findViewById(R.id.progressView_circle);
            // The range is 0 to 100, so the percentage computed below maps onto it directly.
            circleProgressView.setStartProgress(0);
            circleProgressView.setEndProgress(100);
            circleProgressView.setProgressDuration(2000); // 2 secs
            circleProgressView.setTrackEnabled(true);
            circleProgressView.setFillEnabled(false);
            // Hidden by default and shown only while a download runs or after the button is
            // tapped.
            circleProgressView.setVisibility(View.GONE);

            final ImageView imgDownloaded = vi.findViewById(R.id.imgDownloaded);
            imgDownloaded.setVisibility(View.GONE);

            // Landmarks whose region_id is in the one-element set holding this region's id.
            List<LandmarkModel> listLandmarks = SQLite.get().query(LandmarkTable.TABLE, Where.create().in("region_id", data.region_id));
            // Stays "0 Landmarks" unless the query finds rows; with 3 matches it becomes "3
            // Landmarks".
            String strSubtitle = "0 Landmarks";

            if (listLandmarks != null && listLandmarks.size() != 0) {
                strSubtitle = listLandmarks.size() + " Landmarks";
            }

            strSubtitle = strSubtitle.trim();
            if (strSubtitle.length() == 0) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setVisibility(View.VISIBLE);
            }
            subtitle.setText(strSubtitle);

            // The flag is app-wide, so while any download runs every row shows progress instead of
            // its button, not only the row that started it.
            if (MyApplication.isDownloading) {

                circleProgressView.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.GONE);

                // Multiplying before dividing keeps integer precision: total 40 and remaining 10
                // give (30 * 100) / 40 = 75, while dividing first would give 0.
                final int percentDownload = ((MyApplication.totalDownloads - MyApplication.remainingDownloads) * 100) / MyApplication.totalDownloads;

                circleProgressView.setProgress(percentDownload);

            } else {
                circleProgressView.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);

                // Collects every media URL of this region whose cached file is not on disk yet.
                // Duplicates are not removed, so a URL that appears twice is added twice.
                final ArrayList<String> downloadFiles = new ArrayList<String>();

                if (listLandmarks.size() != 0) {
                    for (int j = 0; j < listLandmarks.size(); j++) {
                        LandmarkModel landmarkData = listLandmarks.get(j);

                        // Gallery images belonging to the current landmark.
                        List<LandmarkGalleryModel> listLandmarkGallery = SQLite.get().query(LandmarkGalleryTable.TABLE, Where.create().equalTo("landmark_id", landmarkData.landmark_id));

                        if (listLandmarkGallery != null) {
                            for (int k = 0; k < listLandmarkGallery.size(); k++) {
                                // The trimmed URL is used both for the cache lookup and in the
                                // download list, so both refer to the same file.
                                String url = listLandmarkGallery.get(k).image.trim();
                                File f1 = fileCache.getFile(url);
                                if (!f1.exists()) {
                                    downloadFiles.add(url);
                                }
                            }
                        }
                        // Empty audio or image fields are skipped. The English, Spanish and Dutch
                        // tracks and the filter image are each checked on their own.
                        if (!landmarkData.audio_en.trim().equalsIgnoreCase("")) {
                            String url = landmarkData.audio_en.trim();
                            File f1 = fileCache.getFile(url);
                            if (!f1.exists()) {
                                downloadFiles.add(url);
                            }
                        }
                        if (!landmarkData.audio_es.trim().equalsIgnoreCase("")) {
                            String url = landmarkData.audio_es.trim();
                            File f1 = fileCache.getFile(url);
                            if (!f1.exists()) {
                                downloadFiles.add(url);
                            }
                        }

                        if (!landmarkData.audio_nl.trim().equalsIgnoreCase("")) {
                            String url = landmarkData.audio_nl.trim();
                            File f1 = fileCache.getFile(url);
                            if (!f1.exists()) {
                                downloadFiles.add(url);
                            }
                        }

                        if (!landmarkData.filter_image.trim().equalsIgnoreCase("")) {
                            String url = landmarkData.filter_image.trim();
                            File f1 = fileCache.getFile(url);
                            if (!f1.exists()) {
                                downloadFiles.add(url);
                            }
                        }

                    }
                }

                // Captured for the click listener, so it reflects what was on disk when the row
                // was last bound, not when it is tapped.
                final int totalFiles = downloadFiles.size();

                // Nothing is missing, so the button is swapped for the downloaded icon.
                if (totalFiles == 0) {
                    //mark it downloaded
                    btnDownload.setVisibility(View.GONE);
                    imgDownloaded.setVisibility(View.VISIBLE);
                    // MULTIPLY mode tints the icon with the theme blue.
                    imgDownloaded.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.themeBlueColor), android.graphics.PorterDuff.Mode.MULTIPLY);
                }

                // Setting the listener on every bind replaces the one left on a recycled row, so a
                // tap always downloads this row's files.
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (totalFiles != 0) {
                            // Passes the file list to the application-level downloader and
                            // switches this row to its progress circle; later binds read progress
                            // from the MyApplication counters.
                            MyApplication.downloadAllMedia(downloadFiles);
                            circleProgressView.setVisibility(View.VISIBLE);
                            btnDownload.setVisibility(View.GONE);
                        }
                    }
                });
            }

            return vi;
        }
    }

    /**
     * Rebinds the visible rows of the live screen. When no screen is showing, adapter is null and
     * nothing happens.
     */
    public static void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list, and drops the static reference when it is this
        // screen's.
        if (adapter == list.getAdapter()) {
            // A newer screen may already own the static field, so it is cleared only when it still
            // points at this list's adapter.
            adapter = null;
        }
        list.setAdapter(null);
    }

    /**
     * Public and taking a View, the signature used for click handlers named in layouts.
     */
    public void onClickBack(View v) {
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
