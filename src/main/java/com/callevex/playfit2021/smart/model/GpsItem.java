/*
 * Gson shape of one GPS point: its coordinates, plus an optional local row id, session id and
 * timestamp.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GpsItem {
    @SerializedName("latitude")
    @Expose
    public Double latitude;
    @SerializedName("longitude")
    @Expose
    public Double longitude;

    @SerializedName("local_db_id")
    @Expose
    private long localdbId;
    @SerializedName("d_id")
    @Expose
    private long dId;

    @SerializedName("date")
    @Expose
    long date;

    public GpsItem(Double latitude, Double longitude, long localdbId, long dId, long date) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.localdbId = localdbId;
        this.dId = dId;
        this.date = date;
    }

    public GpsItem() {
    }

    /**
     * Sets only the coordinates. localdbId, dId and date stay 0 and are still written to the JSON
     * as 0.
     */
    public GpsItem(Double latitude, Double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;
    }
}
