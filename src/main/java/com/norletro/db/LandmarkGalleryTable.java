/*
 * Stores a landmark id next to an image value in each row, converting between LandmarkGalleryModel
 * and the table through onCreate, toValues and fromCursor, which all share the column constants
 * below.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.LandmarkGalleryModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class LandmarkGalleryTable extends BaseTable<LandmarkGalleryModel> {

    /**
     * Singleton registered by SQLiteProvider alongside the other tables.
     */
    public static final Table<LandmarkGalleryModel> TABLE = new LandmarkGalleryTable();

    public static final String LANDMARK_ID = "landmark_id";
    /**
     * The constant is named LANDMARK_IMAGE, but the column is called "image", matching the model
     * field rather than the constant name. Raw SQL or projections must use "image".
     */
    public static final String LANDMARK_IMAGE = "image";

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder.create(this)
                .textColumn(LANDMARK_ID)
                .textColumn(LANDMARK_IMAGE)
                .execute(db);
    }

    @Override
    public ContentValues toValues(LandmarkGalleryModel landmarkGalleryModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(LANDMARK_ID, landmarkGalleryModel.landmark_id);
        // The values are copied as given, so whatever form the image value takes is stored
        // unchanged.
        contentValues.put(LANDMARK_IMAGE, landmarkGalleryModel.image);

        return contentValues;
    }

    @Override
    public LandmarkGalleryModel fromCursor(Cursor cursor) {
        // Both columns are looked up by name, so a cursor with a narrower projection must still
        // contain these two.
        String landmarkid = cursor.getString(cursor.getColumnIndex(LANDMARK_ID));
        String image = cursor.getString(cursor.getColumnIndex(LANDMARK_IMAGE));

        LandmarkGalleryModel landmarkGalleryModel = new LandmarkGalleryModel();
        landmarkGalleryModel.landmark_id = landmarkid;
        landmarkGalleryModel.image = image;

        return landmarkGalleryModel;
    }
}
