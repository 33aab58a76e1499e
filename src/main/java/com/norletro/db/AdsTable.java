/*
 * Maps ad records between AdsModel objects and a four-column table. onCreate declares the columns,
 * toValues turns a model into a ContentValues row for writing, and fromCursor rebuilds a model
 * from the cursor's current row. The column-name constants are the only link between the three, so
 * changing one string changes the schema, the write and the read together.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.AdsModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class AdsTable extends BaseTable<AdsModel> {
    /**
     * Single shared instance that SQLiteProvider registers with its schema.
     */
    public static final Table<AdsModel> TABLE = new AdsTable();

    public static final String AD_ID = "ad_id";
    public static final String NAME = "name";
    public static final String LANDMARK_ID = "landmark_id";
    public static final String AD_IMAGE = "ad_image";

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder.create(this)
                .textColumn(AD_ID)
                .textColumn(NAME)
                .textColumn(LANDMARK_ID)
                .textColumn(AD_IMAGE)
                .execute(db);
    }

    @Override
    public ContentValues toValues(AdsModel adsModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(AD_ID, adsModel.ad_id);
        contentValues.put(NAME, adsModel.name);
        contentValues.put(LANDMARK_ID, adsModel.landmark_id);
        // A null model field is put as null and stored as SQL NULL, and getString returns null for
        // it, so null survives a round trip.
        contentValues.put(AD_IMAGE, adsModel.ad_image);

        return contentValues;
    }

    @Override
    public AdsModel fromCursor(Cursor cursor) {
        // Columns are found by name, not position, so their order in onCreate does not matter. The
        // cursor must include all four columns, because getColumnIndex returns -1 for a missing
        // one.
        String ad_id = cursor.getString(cursor.getColumnIndex(AD_ID));
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        String landmark_id = cursor.getString(cursor.getColumnIndex(LANDMARK_ID));
        String ad_image = cursor.getString(cursor.getColumnIndex(AD_IMAGE));

        AdsModel adsModel = new AdsModel();
        adsModel.ad_id = ad_id;
        adsModel.name = name;
        adsModel.landmark_id = landmark_id;
        adsModel.ad_image = ad_image;

        return adsModel;
    }
}
