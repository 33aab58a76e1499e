/*
 * Shows the landmarks held in the local SQLite store as a list and lets the user narrow it by
 * category or by region through pick-lists. onCreate reads the categories and regions once, then
 * loadAllLandmarks either shows a connection alert or fills the list. handleListMethods,
 * FilterLandmarks and FilterLandmarksBasedOnRegion follow the same steps. Each re-queries the
 * non-hidden rows into landMarkList, builds a fresh adapter over that list and shows or hides the
 * no-records label. Each then sets a click handler that reads landMarkList by position and opens
 * LandmarkDetailActivity with the row.
 */
package com.norletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norletro.MyApplication;
import com.norletro.R;
import com.norletro.Utilities;
import com.norletro.db.CategoryTable;
import com.norletro.db.LandmarkTable;
import com.norletro.db.RegionTable;
import com.norletro.models.CategoryModel;
import com.norletro.models.LandmarkModel;
import com.norletro.models.RegionModel;

import java.util.ArrayList;
import java.util.List;

import ru.lanlerix.sqlite.core.SQLite;
import ru.lanlerix.sqlite.core.Where;

public class LandmarkListActivity extends Activity {
    /**
     * Replaced by a new instance on every load or filter, never updated in place.
     */
    LandmarkListAdapter adapter;
    /**
     * The rows on screen right now. Click handlers read this field when the click happens, so it
     * must always be the same list the current adapter was built from.
     */
    List<LandmarkModel> landMarkList;
    /**
     * Read once in onCreate. The order of entries fixes the order of the filter dialog items, and
     * the dialog's index-to-category mapping relies on it.
     */
    List<CategoryModel> categoriesList;
    List<RegionModel> regionsList;
    String responseText;
    private TextView lbltitle;
    private TextView lblerror;
    private ProgressDialog Dialog;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landmarklist);

        list = findViewById(R.id.list);
        lbltitle = findViewById(R.id.lbltitle);
        lblerror = findViewById(R.id.lblerror);


        lbltitle.setText(MyApplication.getContentResources().getString(R.string.landmark_title));
        lblerror.setText(MyApplication.getContentResources().getString(R.string.no_records_found));
        // Categories and regions are read only here, so rows added to those tables later do not
        // appear in the filter dialogs until the screen is recreated.
        categoriesList = SQLite.get().query(CategoryTable.TABLE);
        regionsList = SQLite.get().query(RegionTable.TABLE);
        loadAllLandmarks();

    }

    // load landmark list
    public void loadAllLandmarks() {
        // The whole table is read, hidden rows included, only to test for emptiness. An empty
        // table shows the connection error alert, and the list is left with no adapter.
        List<LandmarkModel> tempList = SQLite.get().query(LandmarkTable.TABLE);
        if (tempList.size() == 0) {
            Utilities.showInternetConnectionErrorAlert(LandmarkListActivity.this);
        } else {
            handleListMethods();

        }
    }

    // Handle list Methods
    public void handleListMethods() {
        // Only rows whose is_hidden column equals the string "0" are listed. A table whose rows
        // are all hidden gives an empty list here even though loadAllLandmarks found rows.
        landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("is_hidden", "0"));

        adapter = new LandmarkListAdapter(this, landMarkList);
        list.setAdapter(adapter);

        // The no-records label is visible exactly when zero rows are listed.
        if (landMarkList.size() != 0) {
            lblerror.setVisibility(View.GONE);
        } else {
            lblerror.setVisibility(View.VISIBLE);
        }

        // click event
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // pos indexes landMarkList directly, because the adapter was built from that same
                // list in the same call.
                LandmarkModel item = landMarkList.get(pos);
                Intent landmarkdetailIntent = new Intent(LandmarkListActivity.this, LandmarkDetailActivity.class);
                // The whole row is passed as an extra under the key "landmark", so LandmarkModel
                // must be a type Intent.putExtra accepts.
                landmarkdetailIntent.putExtra("landmark", item);
                startActivity(landmarkdetailIntent);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list view as the activity is torn down.
        list.setAdapter(null);
    }

    public void onClickFilter(View v){
        if (categoriesList != null){
            List<CharSequence> categoryLabels = new ArrayList<>();
            for (int i = 0; i < categoriesList.size(); i++) {
                categoryLabels.add(categoriesList.get(i).cat_name);



            }
            // Show all is appended after every category, so its index equals
            // categoriesList.size(). With 3 categories, items 0 to 2 map to categories and item 3
            // is Show all.
            categoryLabels.add(MyApplication.getContentResources().getString(R.string.show_all));
            final CharSequence[] charSequences = categoryLabels.toArray(new CharSequence[categoryLabels.size()]);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MyApplication.getContentResources().getString(R.string.category_filters_title));
            builder.setItems(charSequences, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // An index equal to the category count can only be the appended Show all
                    // entry.
                    if (item == categoriesList.size()){
                        FilterLandmarks("");
                    } else {
                        CategoryModel mCategory = categoriesList.get(item);
                        FilterLandmarks(mCategory.cat_id);
                    }
                }
            });
            builder.create().show();
        }


    }

    public void onClickRegion(View v){
        if (regionsList != null){
            List<CharSequence> regionLabels = new ArrayList<>();
            for (int i = 0; i < regionsList.size(); i++){
                regionLabels.add(regionsList.get(i).region_name);
            }
            // As in the category dialog, Show all is last, and its index equals
            // regionsList.size().
            regionLabels.add(MyApplication.getContentResources().getString(R.string.show_all));
            final CharSequence[] charSequences = regionLabels.toArray(new CharSequence[regionLabels.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MyApplication.getContentResources().getString(R.string.regions_filters_title));
            builder.setItems(charSequences, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With 2 regions, which == 2 is Show all and 0 or 1 pick a region.
                    if (which == regionsList.size()){
                        FilterLandmarksBasedOnRegion("");
                    } else{
                        RegionModel region = regionsList.get(which);
                        FilterLandmarksBasedOnRegion(region.region_id);
                    }
                }
            });
            builder.create().show();



        }
    }

    // Filter landmarks
    public void FilterLandmarks(String catid) {

        // An empty id is the Show all choice and loads every landmark that is not hidden, with no
        // cat_id condition.
        if(catid.equalsIgnoreCase("")){
            landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("is_hidden", "0"));

        } else {
            // Both conditions must hold: the row's cat_id equals the chosen id and the row is not
            // hidden.
            landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("cat_id", catid).equalTo("is_hidden", "0"));

        }

        // A new adapter is needed because landMarkList now refers to a new list object, not the
        // one the old adapter holds.
        adapter = new LandmarkListAdapter(this, landMarkList);

        list.setAdapter(adapter);

        if (landMarkList.size() != 0) {
            lblerror.setVisibility(View.GONE);
        } else {
            lblerror.setVisibility(View.VISIBLE);
        }

        // click event
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                LandmarkModel item = landMarkList.get(pos);
                Intent landmarkdetailIntent = new Intent(LandmarkListActivity.this, LandmarkDetailActivity.class);
                landmarkdetailIntent.putExtra("landmark", item);
                startActivity(landmarkdetailIntent);
            }

        });
    }

    public void FilterLandmarksBasedOnRegion(String id){
        // An empty id comes from Show all and drops the region condition.
        if(id.equalsIgnoreCase("")){
            landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().equalTo("is_hidden", "0"));
        } else {
            // This matches region_id against the single id that was chosen. Hidden rows stay out,
            // as in the first list.
            landMarkList = SQLite.get().query(LandmarkTable.TABLE, Where.create().in("region_id", id).equalTo("is_hidden", "0"));

        }

        // Same refresh steps as FilterLandmarks: new adapter, label visibility, then the click
        // handler.
        adapter = new LandmarkListAdapter(this, landMarkList);

        list.setAdapter(adapter);

        if (landMarkList.size() != 0) {
            lblerror.setVisibility(View.GONE);
        } else {
            lblerror.setVisibility(View.VISIBLE);
        }

        // click event
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                LandmarkModel item = landMarkList.get(pos);
                Intent landmarkdetailIntent = new Intent(LandmarkListActivity.this, LandmarkDetailActivity.class);
                landmarkdetailIntent.putExtra("landmark", item);
                startActivity(landmarkdetailIntent);
            }

        });



    }

    public void onClickBack(View v) {

        finish();
    }

    // List adapter
    public class LandmarkListAdapter extends BaseAdapter {
        /**
         * Displays the list it was given at construction; getCount is that list's size.
         */
        private Activity activity;
        List<LandmarkModel> menuList;

        private LayoutInflater inflater = null;

        public LandmarkListAdapter(Activity activity, List<LandmarkModel> landmarks) {
            this.activity = activity;
            menuList = landmarks;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return menuList.size();
        }

        /**
         * Returns the boxed position, not the model. The click handlers take the row from
         * landMarkList instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // A recycled row view is reused as is; a layout is inflated only when none is offered.
            if (convertView == null)
                vi = inflater.inflate(R.layout.list_item, null);

            LandmarkModel dict = menuList.get(position);

            TextView title = vi.findViewById(R.id.item_title);
            TextView subtitle = vi.findViewById(R.id.item_subtitle);

            subtitle.setText(dict.address);
            // The name is parsed as HTML, so markup in it shows as styled text, while the address
            // is set as plain text.
            title.setText(Html.fromHtml(dict.name));

            return vi;
        }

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
