/*
 * Maps subcategories between SubCategoryModel and a four-column table holding the subcategory id,
 * its name, the owning category id and a color. It uses the same create, write and read steps as
 * the other tables SQLiteProvider registers.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.SubCategoryModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class SubCategoryTable extends BaseTable<SubCategoryModel> {
    /**
     * Shared singleton registered by SQLiteProvider.
     */
    public static final Table<SubCategoryModel> TABLE = new SubCategoryTable();

    /**
     * LandmarkTable has a column of the same name, "subcat_id", and a landmark refers to its
     * subcategory by holding this value.
     */
    public static final String SUBCAT_ID = "subcat_id";
    public static final String SUBCAT_NAME = "subcat_name";
    /**
     * Holds a category id string as stored in CategoryTable's cat_id, linking each subcategory to
     * a category by equal value.
     */
    public static final String CAT_ID = "cat_id";
    /**
     * Uses the same "color" column name as LandmarkTable. The value is stored exactly as the model
     * holds it, with no format check here.
     */
    public static final String COLOR = "color";

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder.create(this)
                .textColumn(SUBCAT_ID)
                .textColumn(SUBCAT_NAME)
                .textColumn(CAT_ID)
                .textColumn(COLOR)
                .execute(db);
    }

    @Override
    public ContentValues toValues(SubCategoryModel subCategoryModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(SUBCAT_ID, subCategoryModel.subcat_id);
        contentValues.put(SUBCAT_NAME, subCategoryModel.subcat_name);
        contentValues.put(CAT_ID, subCategoryModel.cat_id);
        contentValues.put(COLOR, subCategoryModel.color);

        return contentValues;
    }

    @Override
    public SubCategoryModel fromCursor(Cursor cursor) {
        // All four columns must appear in the cursor, since each one is found by name rather than
        // position.
        String subcatId = cursor.getString(cursor.getColumnIndex(SUBCAT_ID));
        String subcatName = cursor.getString(cursor.getColumnIndex(SUBCAT_NAME));
        String catId = cursor.getString(cursor.getColumnIndex(CAT_ID));
        String color = cursor.getString(cursor.getColumnIndex(COLOR));

        SubCategoryModel subCategoryModel = new SubCategoryModel();
        subCategoryModel.subcat_id = subcatId;
        subCategoryModel.subcat_name = subcatName;
        subCategoryModel.cat_id = catId;
        subCategoryModel.color = color;

        return subCategoryModel;
    }
}
