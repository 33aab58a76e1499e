package ru.lanlerix.sqlite.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables one SQLiteContentProvider creates and serves, filled in by prepareSchema.
 */
public class SQLiteSchema {

    private final List<Table<?>> mTables = new ArrayList<>();

    public void register(Table<?> table) {
        mTables.add(table);
    }

    public List<Table<?>> getTables() {
        return mTables;
    }

    /**
     * The database version is the highest upgrade version of the registered tables.
     */
    public int getVersion() {
        int version = 1;
        for (Table<?> table : mTables) {
            version = Math.max(version, table.getLastUpgradeVersion());
        }
        return version;
    }
}
