/*
 * Wraps one day's GPS points for a user and device into a Gson-ready object, with day, month and
 * year as numbers and the point list written under gps_item. The single constructor fills every
 * field, including a time-zone name read from the device default. The class has no getters,
 * setters or no-argument constructor.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationObject {

    @SerializedName("day")
    @Expose
    private  int day;
    @SerializedName("month")
    @Expose
    private  int month;
    @SerializedName("year")
    @Expose
    private  int year;
    @SerializedName("data_status")
    @Expose
    private String data_status;
    @SerializedName("device_mac_address")
    @Expose
    private String device_mac_address;
    @SerializedName("last_sync_date")
    @Expose
    private String last_sync_date;
    @SerializedName("time_zone")
    @Expose
    private String time_zone;
    @SerializedName("userID")
    @Expose
    private String userID;
    /**
     * Holds the caller's list itself, not a copy, so edits to that list before serialization show
     * up in the output.
     */
    @SerializedName("gps_item")
    @Expose
    private List<LocationDetail> location;

    public LocationObject(int mDay, int mMonth, int mYear, String data_status, String device_mac_address, String last_sync_date, String userID, List<LocationDetail> locationArrayList) {
        day=mDay;
        month=mMonth;
        year=mYear;
        this.data_status=data_status;
        this.device_mac_address=device_mac_address;
        this.last_sync_date=last_sync_date;
        // Taken from the device default when the object is built, in its daylight-saving short
        // form only while daylight time is in effect.
        time_zone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
        this.userID=userID;
        location=locationArrayList;
    }
}
