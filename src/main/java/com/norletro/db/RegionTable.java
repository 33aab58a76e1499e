/*
 * Maps region records, an id plus a name, between RegionModel and a two-column table through the
 * same onCreate, toValues and fromCursor steps as the other registered tables.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.RegionModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class RegionTable extends BaseTable<RegionModel> {
    /**
     * Singleton registered with SQLiteProvider's schema.
     */
    public static final Table<RegionModel> TABLE = new RegionTable();

    /**
     * LandmarkTable has a column of the same name, "region_id", and a landmark refers to its
     * region by holding this value.
     */
    public static final String REGION_ID = "region_id";
    public static final String REGION_NAME = "region_name";

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder.create(this)
                .textColumn(REGION_ID)
                .textColumn(REGION_NAME)
                .execute(db);
    }

    @Override
    public ContentValues toValues(RegionModel regionModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(REGION_ID, regionModel.region_id);
        // Both fields are put even when null, in which case they are stored as SQL NULL.
        contentValues.put(REGION_NAME, regionModel.region_name);

        return contentValues;
    }

    @Override
    public RegionModel fromCursor(Cursor cursor) {
        // Both columns are read by name and must be present in the cursor's projection.
        String region_id = cursor.getString(cursor.getColumnIndex(REGION_ID));
        String region_name = cursor.getString(cursor.getColumnIndex(REGION_NAME));

        RegionModel regionModel = new RegionModel();
        regionModel.region_id = region_id;
        regionModel.region_name = region_name;

        return regionModel;
    }
}
