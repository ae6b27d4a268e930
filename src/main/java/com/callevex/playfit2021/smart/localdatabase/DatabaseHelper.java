/*
 * Defines the local SQLite file that holds GPS sessions in HEALTH_GPS and their recorded
 * coordinates in HEALTH_GPS_ITEM. The two tables are linked by the D_ID value. onCreate builds
 * both tables once, when the file is first created.
 */
package com.callevex.playfit2021.smart.localdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory. onCreate runs only when the file does not exist yet,
        // so edits to the CREATE statements reach only newly created databases.
        super(context, "gps_activity.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds one row per session. D_ID has no UNIQUE constraint, so an update keyed on D_ID
        // touches every row that shares the value.
        String query_activity = "CREATE TABLE HEALTH_GPS ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
                "D_ID INTEGER NOT NULL, YEAR INTEGER, MONTH INTEGER, DAY INTEGER, HOUR INTEGER, MINUTE INTEGER, " +
                "SECOND INTEGER, DATA_INTERVAL INTEGER, DATE INTEGER, IS_SYNCED INTEGER, IMAGE_PATH TEXT, IS_IMAGE_SYNCED INTEGER, MAC_ADDRESS TEXT  )";
        db.execSQL(query_activity);

        // Holds one row per coordinate. The AUTOINCREMENT _id grows with each insert, which gives
        // the insertion order that readers sort by.
        String query_gps_item = "CREATE TABLE HEALTH_GPS_ITEM ( _id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "D_ID INTEGER NOT NULL, LONGITUDE REAL, LATITUDE REAL, DATE INTEGER, CONTINUOS_POINT INTEGER)";
        db.execSQL(query_gps_item);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
