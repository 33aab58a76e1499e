/*
 * Partial table implementation: the URI is the provider base URI plus the table name, and an
 * upgrade drops the table, then recreates it through the subclass's onCreate.
 */
package ru.lanlerix.sqlite.core;

import android.net.Uri;

import org.sqlite.database.sqlite.SQLiteDatabase;

public abstract class BaseTable<T> implements Table<T> {
    @Override
    public final Uri getUri() {
        return SQLiteContentProvider.getBaseUri().buildUpon().appendPath(getTableName()).build();
    }

    @Override
    public String getTableName() {
        // Renaming the subclass therefore renames the underlying table.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(database);
    }

    @Override
    public int getLastUpgradeVersion() {
        return 1;
    }
}
