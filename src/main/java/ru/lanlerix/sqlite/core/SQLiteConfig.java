/*
 * Both values stay null until set; the provider's onCreate opens the database file by the name and
 * builds its base Uri from the authority.
 */
package ru.lanlerix.sqlite.core;

/**
 * Database file name and content authority, filled in by SQLiteContentProvider.prepareConfig.
 */
public class SQLiteConfig {

    private String mDatabaseName;
    private String mAuthority;

    public void setDatabaseName(String databaseName) {
        mDatabaseName = databaseName;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public void setAuthority(String authority) {
        mAuthority = authority;
    }

    public String getAuthority() {
        return mAuthority;
    }
}
