/*
 * Gson request body that describes one user's activity data for a day and a device. Names come
 * from @SerializedName, and @Expose marks the fields kept when Gson excludes fields without that
 * annotation.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityDataRequest {
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * dId is a primitive int, so it is sent as 0 when unset. The String fields, by contrast, are
     * left out when null under Gson's default settings.
     */
    @SerializedName("d_id")
    @Expose
    private int dId;

    @SerializedName("data_status")
    @Expose
    private String data_status;
    @SerializedName("last_sync_date")
    @Expose
    private String lastSyncDate;


    @SerializedName("device_mac_address")
    @Expose
    private String deviceMacAddress;

    @SerializedName("os")
    @Expose
    public final String os = "ANDROID";

    @SerializedName("time_zone")
    @Expose
    private String timeZone;

}
