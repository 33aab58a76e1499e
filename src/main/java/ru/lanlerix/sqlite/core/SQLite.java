/*
 * Static holder of the application context whose methods turn a Table and a Where into
 * ContentResolver calls at the table's Uri, converting rows with the table's fromCursor and
 * toValues. init must run before get, and every read or change goes through whatever provider
 * serves that Uri.
 */
package ru.lanlerix.sqlite.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes table rows through the app's ContentResolver, at each table's Uri.
 * MyApplication.onCreate sets it up with SQLite.init(this).
 */
public class SQLite {

    /**
     * Null until init runs; get() returns it as is, so a call before init gets null.
     */
    private static SQLite sInstance;

    private final Context mContext;

    private SQLite(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new SQLite(context.getApplicationContext());
    }

    public static SQLite get() {
        return sInstance;
    }

    public <T> List<T> query(Table<T> table) {
        return query(table, Where.create());
    }

    /**
     * Every row matching where, each built by table.fromCursor.
     */
    public <T> List<T> query(Table<T> table, Where where) {
        List<T> items = new ArrayList<>();
        Cursor cursor = getResolver().query(table.getUri(), null, where.getSelection(),
                where.getSelectionArgs(), null);
        // The resolver can hand back a null cursor; that yields an empty list rather than an
        // exception.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(table.fromCursor(cursor));
                }
            } finally {
                // Closed in finally, so a fromCursor that throws does not leave the cursor open.
                cursor.close();
            }
        }
        return items;
    }

    public <T> void insert(Table<T> table, T item) {
        getResolver().insert(table.getUri(), table.toValues(item));
    }

    /**
     * Deletes every row of the table.
     */
    public <T> int delete(Table<T> table) {
        return delete(table, Where.create());
    }

    public <T> int delete(Table<T> table, Where where) {
        return getResolver().delete(table.getUri(), where.getSelection(), where.getSelectionArgs());
    }

    private ContentResolver getResolver() {
        return mContext.getContentResolver();
    }
}
