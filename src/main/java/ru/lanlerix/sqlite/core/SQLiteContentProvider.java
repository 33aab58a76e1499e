package ru.lanlerix.sqlite.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Serves the registered tables of one database file. A Uri names its table by its path, as built
 * by BaseTable.getUri(): content://authority/TableName.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

    private static Uri sBaseUri;

    private SQLiteDatabase mDatabase;

    /**
     * content:// plus the authority of the provider, set when the provider is created.
     */
    public static Uri getBaseUri() {
        return sBaseUri;
    }

    protected abstract void prepareConfig(SQLiteConfig sqLiteConfig);

    protected abstract void prepareSchema(SQLiteSchema sqLiteSchema);

    @Override
    public boolean onCreate() {
        SQLiteConfig config = new SQLiteConfig();
        prepareConfig(config);
        SQLiteSchema schema = new SQLiteSchema();
        prepareSchema(schema);

        sBaseUri = Uri.parse("content://" + config.getAuthority());

        File file = getContext().getDatabasePath(config.getDatabaseName());
        file.getParentFile().mkdirs();
        mDatabase = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);

        // A new file has version 0: create every table. A higher version than the stored one
        // upgrades every table (BaseTable drops and recreates it).
        int oldVersion = mDatabase.getVersion();
        int newVersion = schema.getVersion();
        for (Table<?> table : schema.getTables()) {
            if (oldVersion != 0 && oldVersion < newVersion) {
                table.onUpgrade(mDatabase);
            } else {
                table.onCreate(mDatabase);
            }
        }
        if (oldVersion < newVersion) {
            mDatabase.setVersion(newVersion);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The selection goes into WHERE as given, so it may carry ORDER BY or LIMIT itself.
        return mDatabase.query(getTableName(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.insert(getTableName(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDatabase.delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabase.update(getTableName(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + getTableName(uri);
    }

    private static String getTableName(Uri uri) {
        return uri.getPathSegments().get(0);
    }
}
