/*
 * Contract for one database table: creating and upgrading its schema, naming it, exposing its
 * content URI, and converting entities to and from rows.
 */
package ru.lanlerix.sqlite.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.sqlite.database.sqlite.SQLiteDatabase;

public interface Table<T> {

    void onCreate(SQLiteDatabase database);

    void onUpgrade(SQLiteDatabase database);

    int getLastUpgradeVersion();

    String getTableName();

    /**
     * Should construct entity from cursor
     */
    T fromCursor(Cursor cursor);

    /**
     * Should serialize entity to database
     */
    ContentValues toValues(T entity);

    Uri getUri();

}
