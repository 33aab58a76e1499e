package ru.lanlerix.sqlite.utils;

import android.text.TextUtils;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.lanlerix.sqlite.core.Table;

/**
 * Builds and runs a CREATE TABLE IF NOT EXISTS statement for a table whose columns are all TEXT.
 */
public class TableBuilder {

    private final String mTableName;
    private final List<String> mColumns = new ArrayList<>();

    private TableBuilder(String tableName) {
        mTableName = tableName;
    }

    public static TableBuilder create(Table<?> table) {
        return new TableBuilder(table.getTableName());
    }

    public TableBuilder textColumn(String name) {
        mColumns.add(name + " TEXT");
        return this;
    }

    public void execute(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + mTableName
                + " (" + TextUtils.join(", ", mColumns) + ")");
    }
}
