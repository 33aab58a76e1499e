/*
 * Content provider that defines the database. prepareSchema registers six table singletons and
 * prepareConfig names the database file and the provider authority.
 */
package com.norletro.db;

import ru.lanlerix.sqlite.core.SQLiteConfig;
import ru.lanlerix.sqlite.core.SQLiteContentProvider;
import ru.lanlerix.sqlite.core.SQLiteSchema;

public class SQLiteProvider extends SQLiteContentProvider {
    /**
     * Content URIs for these tables are built on this authority, and Android requires it to match
     * the provider's authorities entry in the manifest.
     */
    private static final String CONTENT_AUTHORITY = "com.norletro";
    /**
     * Changing this name points the provider at a different database file.
     */
    private static final String DATABASE_NAME = "norletro20.db";

    @Override
    protected void prepareSchema(SQLiteSchema sqLiteSchema) {
        sqLiteSchema.register(LandmarkTable.TABLE);
        sqLiteSchema.register(LandmarkGalleryTable.TABLE);
        sqLiteSchema.register(CategoryTable.TABLE);
        sqLiteSchema.register(SubCategoryTable.TABLE);
        sqLiteSchema.register(RegionTable.TABLE);
        sqLiteSchema.register(AdsTable.TABLE);
    }

    @Override
    protected void prepareConfig(SQLiteConfig sqLiteConfig) {
        sqLiteConfig.setDatabaseName(DATABASE_NAME);
        sqLiteConfig.setAuthority(CONTENT_AUTHORITY);
    }
}
