/*
 * Persists landmark records made of twenty text-valued fields: position, per-language descriptions
 * and audio links, contact data, category, subcategory and region ids, a filter image and a hidden
 * flag. onCreate declares the columns, toValues flattens a LandmarkModel into ContentValues, and
 * fromCursor reads the same columns back by name into a new model. Every field is written and read
 * as a String, so any numeric or boolean meaning is left to the callers that set or read the
 * model.
 */
package com.norletro.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norletro.models.LandmarkModel;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.lanlerix.sqlite.core.BaseTable;
import ru.lanlerix.sqlite.core.Table;
import ru.lanlerix.sqlite.utils.TableBuilder;

public class LandmarkTable extends BaseTable<LandmarkModel> {
    /**
     * Shared singleton that SQLiteProvider registers in its schema.
     */
    public static final Table<LandmarkModel> TABLE = new LandmarkTable();

    public static final String LANDMARK_ID = "landmark_id";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    /**
     * Coordinates are kept as text, so code that computes distances or sorts by position has to
     * parse them first.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DESC_EN = "desc_en";
    public static final String DESC_ES = "desc_es";
    /**
     * There is one description column per language suffix. Adding a language means a new constant
     * here plus matching lines in onCreate, toValues and fromCursor, or the new field is silently
     * never stored or never read.
     */
    public static final String DESC_NL = "desc_nl";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String COLOR = "color";
    /**
     * The AUDIO_URL_* constants map to columns named audio_en, audio_es and audio_nl, matching the
     * model fields rather than the constant names.
     */
    public static final String AUDIO_URL_EN = "audio_en";
    public static final String AUDIO_URL_ES = "audio_es";
    public static final String AUDIO_URL_NL = "audio_nl";
    /**
     * These hold the same id strings as the cat_id, subcat_id and region_id columns of
     * CategoryTable, SubCategoryTable and RegionTable. Lookups across those tables match on equal
     * string values.
     */
    public static final String CAT_ID = "cat_id";
    public static final String SUBCAT_ID = "subcat_id";
    public static final String REGION_ID = "region_id";
    public static final String FILTER_IMAGE = "filter_image";
    /**
     * The hidden flag is a String, not a boolean, so queries must compare against exactly the text
     * the writer stored.
     */
    public static final String IS_HIDDEN = "is_hidden";
    /**
     * Declared last but created second in onCreate. Its position does not matter, because every
     * read goes through getColumnIndex by name.
     */
    public static final String LANDMARK_ID_ENCRYPTED = "landmark_id_encrypted";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here only sets the table's physical layout. toValues and fromCursor work by
        // name, so reordering these calls does not affect them.
        TableBuilder.create(this)
                .textColumn(LANDMARK_ID)
                .textColumn(LANDMARK_ID_ENCRYPTED)
                .textColumn(NAME)
                .textColumn(ADDRESS)
                .textColumn(LATITUDE)
                .textColumn(LONGITUDE)
                .textColumn(DESC_EN)
                .textColumn(DESC_ES)
                .textColumn(DESC_NL)
                .textColumn(EMAIL)
                .textColumn(PHONE)
                .textColumn(COLOR)
                .textColumn(AUDIO_URL_EN)
                .textColumn(AUDIO_URL_ES)
                .textColumn(AUDIO_URL_NL)
                .textColumn(CAT_ID)
                .textColumn(SUBCAT_ID)
                .textColumn(REGION_ID)
                .textColumn(FILTER_IMAGE)
                .textColumn(IS_HIDDEN)
                .execute(db);
    }

    @Override
    public ContentValues toValues(LandmarkModel landmarkModel) {
        ContentValues contentValues = new ContentValues();

        // All twenty columns are put on every call, so any write built from these values carries
        // every field, and a model field left null becomes SQL NULL.
        contentValues.put(LANDMARK_ID, landmarkModel.landmark_id);
        contentValues.put(LANDMARK_ID_ENCRYPTED, landmarkModel.landmark_id_encrypted);
        contentValues.put(NAME, landmarkModel.name);
        contentValues.put(ADDRESS, landmarkModel.address);
        contentValues.put(LATITUDE, landmarkModel.latitude);
        contentValues.put(LONGITUDE, landmarkModel.longitude);

        contentValues.put(DESC_EN, landmarkModel.desc_en);
        contentValues.put(DESC_ES, landmarkModel.desc_es);
        contentValues.put(DESC_NL, landmarkModel.desc_nl);

        contentValues.put(EMAIL, landmarkModel.email);
        contentValues.put(PHONE, landmarkModel.phone);
        contentValues.put(COLOR, landmarkModel.color);

        contentValues.put(AUDIO_URL_EN, landmarkModel.audio_en);
        contentValues.put(AUDIO_URL_ES, landmarkModel.audio_es);
        contentValues.put(AUDIO_URL_NL, landmarkModel.audio_nl);

        contentValues.put(CAT_ID, landmarkModel.cat_id);
        contentValues.put(SUBCAT_ID, landmarkModel.subcat_id);
        contentValues.put(REGION_ID, landmarkModel.region_id);
        contentValues.put(FILTER_IMAGE, landmarkModel.filter_image);
        // If a new column is added to onCreate but not here, it stays NULL on insert.
        contentValues.put(IS_HIDDEN, landmarkModel.is_hidden);

        return contentValues;
    }

    @Override
    public LandmarkModel fromCursor(Cursor cursor) {
        // The cursor must project all twenty columns. A query that leaves one out makes
        // getColumnIndex return -1 for it.
        String landmarkId = cursor.getString(cursor.getColumnIndex(LANDMARK_ID));
        String landmarkIdEncrypted = cursor.getString(cursor.getColumnIndex(LANDMARK_ID_ENCRYPTED));
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
        String latitude = cursor.getString(cursor.getColumnIndex(LATITUDE));
        String longitude = cursor.getString(cursor.getColumnIndex(LONGITUDE));
        String desc_en = cursor.getString(cursor.getColumnIndex(DESC_EN));
        String desc_es = cursor.getString(cursor.getColumnIndex(DESC_ES));
        String desc_nl = cursor.getString(cursor.getColumnIndex(DESC_NL));
        String email = cursor.getString(cursor.getColumnIndex(EMAIL));
        String phone = cursor.getString(cursor.getColumnIndex(PHONE));
        String color = cursor.getString(cursor.getColumnIndex(COLOR));

        String audio_en = cursor.getString(cursor.getColumnIndex(AUDIO_URL_EN));
        String audio_es = cursor.getString(cursor.getColumnIndex(AUDIO_URL_ES));
        String audio_nl = cursor.getString(cursor.getColumnIndex(AUDIO_URL_NL));

        String cat_id = cursor.getString(cursor.getColumnIndex(CAT_ID));
        String subcat_id = cursor.getString(cursor.getColumnIndex(SUBCAT_ID));
        String region_id = cursor.getString(cursor.getColumnIndex(REGION_ID));
        String filter_image = cursor.getString(cursor.getColumnIndex(FILTER_IMAGE));
        String is_hidden = cursor.getString(cursor.getColumnIndex(IS_HIDDEN));

        // Values are copied one to one with no parsing, so the model holds exactly the stored
        // text, nulls included.
        LandmarkModel landmarkModel = new LandmarkModel();
        landmarkModel.landmark_id = landmarkId;
        landmarkModel.landmark_id_encrypted = landmarkIdEncrypted;
        landmarkModel.name = name;
        landmarkModel.address = address;
        landmarkModel.latitude = latitude;
        landmarkModel.longitude = longitude;
        landmarkModel.desc_en = desc_en;
        landmarkModel.desc_es = desc_es;
        landmarkModel.desc_nl = desc_nl;
        landmarkModel.email = email;
        landmarkModel.phone = phone;
        landmarkModel.color = color;

        landmarkModel.audio_en = audio_en;
        landmarkModel.audio_es = audio_es;
        landmarkModel.audio_nl = audio_nl;

        landmarkModel.cat_id = cat_id;
        landmarkModel.subcat_id = subcat_id;
        landmarkModel.region_id = region_id;
        landmarkModel.filter_image = filter_image;
        landmarkModel.is_hidden = is_hidden;

        return landmarkModel;
    }
}
