/*
 * Gson request body for one GPS session: the start time and interval, the device MAC address, the
 * list of GpsItem points, and sync bookkeeping. The full constructor also records the device's
 * current time-zone abbreviation and the sync status. The shorter constructor fills only the
 * session and point data. Each @Expose field is written under its @SerializedName key.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GPSDataRequest {
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("processID")
    @Expose
    private String processID;
    @SerializedName("year")
    @Expose
    private Integer year;
    @SerializedName("month")
    @Expose
    private Integer month;
    @SerializedName("day")
    @Expose
    private Integer day;
    @SerializedName("hour")
    @Expose
    private Integer hour;
    @SerializedName("minute")
    @Expose
    private Integer minute;
    @SerializedName("second")
    @Expose
    private Integer second;
    @SerializedName("data_interval")
    @Expose
    private Integer dataInterval;
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("device_mac_address")
    @Expose
    private String deviceMacAddress;

    @SerializedName("gps_item")
    @Expose
    private List<GpsItem> gpsItem = null;

    @SerializedName("local_db_id")
    @Expose
    private long localdbId;

    @SerializedName("d_id")
    @Expose
    private long dId;

    @SerializedName("time_zone")
    @Expose
    private String timeZone;

    @SerializedName("last_sync_date")
    @Expose
    private String lastSyncDate;

    @SerializedName("data_status")
    @Expose
    private String data_status;


    /**
     * Leaves every field null or 0, which Gson can populate by reflection when it deserializes.
     */
    public GPSDataRequest() {
    }


    /**
     * Year through second are boxed Integers, so a null argument drops that key from the JSON
     * instead of sending 0.
     */
    public GPSDataRequest(String userID, String processID, Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer dataInterval, String date, String deviceMacAddress, List<GpsItem> gpsItem, long localdbId, long dId, String last_sync_date, String dataStatus) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.dataInterval = dataInterval;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.gpsItem = gpsItem;
        this.localdbId = localdbId;
        this.dId = dId;
        // Picks the daylight-time short name only while daylight time is in effect, so
        // America/Los_Angeles gives "PST" in winter. Zones without daylight time give their
        // standard name.
        TimeZone tz = TimeZone.getDefault();
        // The abbreviation is fixed at construction time, so a request built before a
        // daylight-time switch keeps the earlier abbreviation.
        this.timeZone = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
        this.lastSyncDate = last_sync_date;
        this.data_status = dataStatus;
    }

    /**
     * Sets no time zone, sync date, status, local id or d_id. The three strings stay null and are
     * omitted, while the two longs are sent as 0.
     */
    public GPSDataRequest(String userID, String processID, Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer dataInterval, String date, String deviceMacAddress, List<GpsItem> gpsItem) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.dataInterval = dataInterval;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.gpsItem = gpsItem;

    }
}
