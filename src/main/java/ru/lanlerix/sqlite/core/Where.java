package ru.lanlerix.sqlite.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a selection and its arguments. Conditions are joined with AND; values always go into the
 * arguments, and SQL given to where() is used exactly as written.
 */
public class Where {

    private final List<String> mConditions = new ArrayList<>();
    private final List<String> mArgs = new ArrayList<>();

    private Where() {
    }

    public static Where create() {
        return new Where();
    }

    public Where equalTo(String column, Object value) {
        mConditions.add(column + " = ?");
        mArgs.add(String.valueOf(value));
        return this;
    }

    public Where in(String column, String... values) {
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            mArgs.add(values[i]);
        }
        mConditions.add(column + " IN (" + placeholders + ")");
        return this;
    }

    public Where where(String sql) {
        mConditions.add(sql);
        return this;
    }

    /**
     * The sql holds one ? per argument; each argument is bound as its String.valueOf.
     */
    public Where where(String sql, Object... args) {
        mConditions.add(sql);
        for (Object arg : args) {
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    String getSelection() {
        return mConditions.isEmpty() ? null : TextUtils.join(" AND ", mConditions);
    }

    String[] getSelectionArgs() {
        return mArgs.toArray(new String[0]);
    }
}
