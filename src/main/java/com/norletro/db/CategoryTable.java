/*
 * Converts category records between CategoryModel and a two-column table holding an id and a name,
 * using the same create, write and read steps as the other tables registered by SQLiteProvider.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.CategoryModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class CategoryTable extends BaseTable<CategoryModel> {
    /**
     * Shared instance passed to SQLiteProvider's schema registration.
     */
    public static final Table<CategoryModel> TABLE = new CategoryTable();

    /**
     * SubCategoryTable and LandmarkTable use the same "cat_id" column name, and they refer to a
     * category by holding this id string.
     */
    public static final String CATID = "cat_id";
    public static final String CATNAME = "cat_name";

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableBuilder.create(this)
                .textColumn(CATID)
                .textColumn(CATNAME)
                .execute(db);
    }

    @Override
    public ContentValues toValues(CategoryModel categoryModel) {
        ContentValues contentValues = new ContentValues();

        // Both values are Strings. A null field becomes SQL NULL and comes back as null from
        // getString.
        contentValues.put(CATID, categoryModel.cat_id);
        contentValues.put(CATNAME, categoryModel.cat_name);

        return contentValues;
    }

    @Override
    public CategoryModel fromCursor(Cursor cursor) {
        // Read by name, so any query feeding this cursor must project both columns.
        String catid = cursor.getString(cursor.getColumnIndex(CATID));
        String catname = cursor.getString(cursor.getColumnIndex(CATNAME));

        CategoryModel categoryModel = new CategoryModel();
        categoryModel.cat_id = catid;
        categoryModel.cat_name = catname;

        return categoryModel;
    }
}
