/*
 * Gson model of one GPS point whose fields are set only by the constructor. With no getters or
 * setters, its values are reachable outside the class only through serialization.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored GPS point of a workout, as read back by DatabaseQuery.fetchLocationDetail and sent
 * inside LocationObject.gps_item.
 */
public class LocationDetail {

    @SerializedName("hour")
    @Expose
    private int hour;
    @SerializedName("minute")
    @Expose
    private int minute;
    @SerializedName("second")
    @Expose
    private int second;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * The Java field id is written under the key local_db_id.
     */
    @SerializedName("local_db_id")
    @Expose
    private int id;
    @SerializedName("d_id")
    @Expose
    private long d_id;
    @SerializedName("date")
    @Expose
    private long date;

    /**
     * id and d_id are adjacent numeric parameters (int, long), so swapped arguments still compile;
     * keep each call's order in step with this list.
     */
    public LocationDetail(int hour, int minute, int second, double latitude, double longitude, int id, long d_id, long date) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.d_id = d_id;
        this.date = date;
    }
}
