package com.gardetix.pintext.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Checks for a database file without SQLiteOpenHelper creating one.
 */
public class DatabaseChecker {

    /**
     * Checks if a database exists without creating it.
     *
     * @return true if exists, otherwise false
     */
    public static boolean databaseExists(Context context, String dbName) {

        SQLiteDatabase tmpDb = null;

        try {

            File dbFile = context.getDatabasePath(dbName);

            if (dbFile.exists()) {

                // The read-only open does not write to the file; one that fails to open counts as
                // missing and gives false.
                tmpDb = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);

            }
            if (tmpDb != null) {
                return true;
            }
        } catch (SQLiteException sqle) {
            // a database that cannot be opened counts as missing
        } finally {
            if (tmpDb != null) {
                tmpDb.close();
            }
        }

        return tmpDb != null;

    }

}
