/*
 * Carries one day's activity totals and its SportItem breakdown as a Gson request body keyed by
 * the @SerializedName names. There are no accessors, so the constructors and Gson reflection are
 * the only way to set values. The full constructor also records the device time-zone name, sync
 * date and status, while the no-argument one leaves every field null or 0.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//request object for sport
public class SportDataRequest {
    /**
     * Takes dId before localdbId, the reverse of SleepDataRequest and HeartData. Passing them in
     * the other order swaps the two keys in the JSON without any error.
     */
    public SportDataRequest(String userID, String processID, Integer year, Integer month, Integer day, Integer totalStepCount, Integer totalCalory, Integer totalDistance, Integer totalActiveTime, Integer startTime, Integer timeSpace, String date, String deviceMacAddress, List<SportItem> sportItem, long dId, long localdbId,String last_sync_date,String data_status) {
        this.userID = userID;
        this.processID = processID;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalStepCount = totalStepCount;
        this.totalCalory = totalCalory;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
        this.startTime = startTime;
        this.timeSpace = timeSpace;
        this.date = date;
        this.deviceMacAddress = deviceMacAddress;
        this.sportItem = sportItem;
        this.dId = dId;
        this.localdbId = localdbId;
        time_zone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
        this.last_sync_date=last_sync_date;
        this.data_status=data_status;
    }

    @Expose
    @SerializedName("sport_item")
    private List<SportItem> sportItem;

    @Expose
    @SerializedName("userID")
    private String userID;
    @Expose
    @SerializedName("processID")
    private String processID;
    @Expose
    @SerializedName("year")
    private Integer year;
    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("day")
    private Integer day;
    @Expose
    @SerializedName("total_step_count")
    private Integer totalStepCount;
    @Expose
    @SerializedName("total_calory")
    private Integer totalCalory;
    @Expose
    @SerializedName("total_distance")
    private Integer totalDistance;
    @Expose
    @SerializedName("total_active_time")
    private Integer totalActiveTime;
    /**
     * startTime and timeSpace are Integers here, whereas HeartData keeps its start time as a
     * string, so the JSON types differ between the two requests.
     */
    @Expose
    @SerializedName("start_time")
    private Integer startTime;
    @Expose
    @SerializedName("time_space")
    private Integer timeSpace;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("device_mac_address")
    private String deviceMacAddress;
    /**
     * Primitive ids are sent as 0 when the no-argument constructor is used.
     */
    @Expose
    @SerializedName("d_id")
    private long dId;

    @Expose
    @SerializedName("local_db_id")
    private long localdbId;

    /**
     * Only the 18-argument constructor fills this; otherwise it is null.
     */
    @Expose
    @SerializedName("time_zone")
    private String time_zone;

    @Expose
    @SerializedName("last_sync_date")
    private String last_sync_date;


    @Expose
    @SerializedName("data_status")
    private String data_status;

    public SportDataRequest() {
        sportItem = null;
    }
}
