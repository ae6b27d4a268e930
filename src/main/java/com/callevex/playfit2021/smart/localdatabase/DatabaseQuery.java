/*
 * Reads and writes the two GPS tables through the shared writable database from DatabaseSigleton.
 * insertActivityStart writes a session row, insertActivityLatLong appends coordinate rows under
 * the same D_ID, and updateActivity later attaches an image path to that session. The fetch
 * methods find sessions by their stored calendar fields and join the sessions' points on D_ID, in
 * insertion order. Only insertActivityStart is synchronized.
 */
package com.callevex.playfit2021.smart.localdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.callevex.playfit2021.smart.model.LocationDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseQuery {
    /**
     * Time fields are stored as given, with no conversion. Fetch callers must therefore pass year,
     * month, day, hour and minute in the same convention, or the rows will not match.
     */
    public static synchronized void insertActivityStart(
            Context context, long d_id, int year, int month, int day,
            int hour, int minute, int second, int data_interval, long date, int is_sycned, String macAddress) {
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        values.put("D_ID", d_id);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("HOUR", hour);
        values.put("MINUTE", minute);
        values.put("SECOND", second);
        values.put("DATA_INTERVAL", data_interval);
        values.put("DATE", date);
        values.put("IS_SYNCED", is_sycned);
        values.put("MAC_ADDRESS", macAddress);
        // SQLiteDatabase.insert signals a failure by returning -1 instead of throwing, and this
        // method returns void in either case.
        database.insert("HEALTH_GPS", null, values);
    }

    public static void insertActivityLatLong(
            Context context, long d_id, double latitude, double longntude, long date) {
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        values.put("D_ID", d_id);
        values.put("LONGITUDE", longntude);
        values.put("LATITUDE", latitude);
        // DATE is stamped with the current clock time in milliseconds at the moment of insert.
        values.put("DATE", Calendar.getInstance().getTimeInMillis());
        database.insert("HEALTH_GPS_ITEM", null, values);
    }

    public static void updateActivity(
            Context context, long d_id, String imageURI) {
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        values.put("IMAGE_PATH", imageURI);
        values.put("IS_IMAGE_SYNCED", 0);
        // Every HEALTH_GPS row with this D_ID gets the new path, and its IS_IMAGE_SYNCED is set
        // back to 0.
        database.update("HEALTH_GPS", values, "D_ID=?", new String[]{d_id + ""});
    }

    /**
     * Matches a session to the minute and ignores seconds, so a session that started at 14:05:37
     * is found with hour 14 and minute 5.
     */
    public static String fetchImageUri(Context context, int year, int month, int day,
                                       int hour, int minute) {

        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        Cursor c = database.rawQuery("SELECT * FROM HEALTH_GPS WHERE YEAR = " + year + " AND MONTH = " + month + " AND "
                + "DAY= " + day + " AND HOUR = " + hour + " AND MINUTE = " + minute, null);
        // There is no ORDER BY, so when several sessions share the same minute, the first row
        // SQLite returns wins. The result is null if IMAGE_PATH was never set, and "" if no row
        // matches.
        if (c != null && c.moveToFirst()) {
            Log.d("FragmentHome", "fetchImageUri: " + c.getString(c.getColumnIndex("IMAGE_PATH")));
            String path = c.getString(c.getColumnIndex("IMAGE_PATH"));
            c.close();
            return path;

        }
        if (c != null) c.close();
        return "";
    }

    public static boolean checkRecordExists(Context context, long d_id) {
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        // Any count above zero means at least one session row has this D_ID.
        Cursor c = database.rawQuery("SELECT * FROM HEALTH_GPS WHERE D_ID = " + d_id, null);
        boolean exists = c != null && c.getCount() > 0;
        if (c != null) c.close();
        return exists;
    }

    public static List<LatLng> fetchLatLong(Context context, int year, int month, int day, int hour, int minute) {
        List<LatLng> listLatLong = new ArrayList<>();
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        // The join on D_ID gathers every point of every session that started in that minute.
        // Points are ordered by the point table's _id, which is insertion order.
        Cursor c = database.rawQuery("SELECT  HEALTH_GPS_ITEM.LATITUDE, HEALTH_GPS_ITEM.LONGITUDE FROM HEALTH_GPS " +
                " JOIN HEALTH_GPS_ITEM ON HEALTH_GPS.D_ID = HEALTH_GPS_ITEM.D_ID " +
                " WHERE YEAR = " + year + " AND MONTH = " + month + " AND " +
                "DAY= " + day + " AND HOUR = " + hour + " AND MINUTE = " + minute + " ORDER BY HEALTH_GPS_ITEM._id ASC", null);
        if (c != null) {
            try {
                // An exception while reading ends the loop and returns the points collected so
                // far. The finally block still closes the cursor.
                while (c.moveToNext()) {
                    double latitude = c.getDouble(c.getColumnIndex("LATITUDE"));
                    double longitude = c.getDouble(c.getColumnIndex("LONGITUDE"));
                    listLatLong.add(new LatLng(latitude, longitude));
                }
            } catch (Exception error) {
            } finally {
                c.close();
            }
        }

        return listLatLong;
    }


    /**
     * Covers a whole calendar day with no hour filter, so each point of each session that day
     * yields one LocationDetail.
     */
    public static List<LocationDetail> fetchLocationDetail(Context context, int year, int month, int day) {
        List<LocationDetail> listLatLong = new ArrayList<>();
        SQLiteDatabase database = DatabaseSigleton.getInstance().getDatabaseInstance(context);
        // SELECT * pulls columns from both tables. HOUR, MINUTE and SECOND exist only in
        // HEALTH_GPS, and LATITUDE and LONGITUDE exist only in HEALTH_GPS_ITEM.
        Cursor c = database.rawQuery("SELECT * FROM HEALTH_GPS hg " +
                " JOIN HEALTH_GPS_ITEM hgi ON hg.D_ID = hgi.D_ID " +
                " WHERE hg.YEAR = " + year + " AND hg.MONTH = " + month + " AND " +
                "hg.DAY= " + day + " ORDER BY hgi._id ASC", null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    double latitude = c.getDouble(c.getColumnIndex("LATITUDE"));
                    double longitude = c.getDouble(c.getColumnIndex("LONGITUDE"));
                    int id = c.getInt(c.getColumnIndex("_id"));
                    int hour = c.getInt(c.getColumnIndex("HOUR"));
                    int minute = c.getInt(c.getColumnIndex("MINUTE"));
                    int second = c.getInt(c.getColumnIndex("SECOND"));
                    long d_id = c.getLong(c.getColumnIndex("D_ID"));
                    long date = c.getLong(c.getColumnIndex("DATE"));
                    // Each point carries its session's start time, not the time at which the point
                    // itself was recorded.
                    listLatLong.add(new LocationDetail(hour, minute, second, latitude, longitude, id, d_id, date));
                }
            } catch (Exception error) {
            } finally {
                c.close();
            }
        }

        return listLatLong;

    }

}
