/*
 * Holds one lazily built DatabaseHelper that all callers share, and hands out its database. Both
 * the singleton and the helper are static fields, created on first use without locking.
 */
package com.callevex.playfit2021.smart.localdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseSigleton {
    private static DatabaseSigleton databaseSingleton = null;
    private static DatabaseHelper databaseHelper = null;

    private DatabaseSigleton() {
    }

    /**
     * Creates the single instance on the first call, and returns the same object afterwards.
     */
    public static DatabaseSigleton getInstance() {
        if (null == databaseSingleton)
            databaseSingleton = new DatabaseSigleton();
        return databaseSingleton;
    }

    public SQLiteDatabase getDatabaseInstance(Context context) {
        if (databaseHelper == null) {
            // The helper is built from the application context, so it does not keep the passed
            // Activity or other short-lived context alive. SQLiteOpenHelper returns its already
            // open database on later calls, so callers share one connection.
            databaseHelper = new DatabaseHelper(context.getApplicationContext());
            return databaseHelper.getWritableDatabase();

        } else {
            return databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Uses the shared helper, building it on the first call if needed.
     */
    public SQLiteDatabase getReadableDatabaseInstance(Context context) {

        // Either getter may be the one that creates the helper. After that, both getters use the
        // same helper.
        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context.getApplicationContext());
        return databaseHelper.getReadableDatabase();

    }
}
