/*
 * Holds one activity sample (steps, active time, calories and distance), optionally tagged with
 * ids, the day and a long date, for Gson to write inside a sport_item list. The ten-argument
 * constructor fills every field, and the four-argument one fills only the totals.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SportItem {


    public SportItem(Integer stepCount, Integer activeTime, Integer calory, Integer distance, long sportDataId,long d_id,int year,int month,int day, long date) {
        this.stepCount = stepCount;
        this.activeTime = activeTime;
        this.calory = calory;
        this.distance = distance;
        this.sportDataId = sportDataId;
        this.dId = d_id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
    }



    @Expose
    @SerializedName("step_count")
    private Integer stepCount;
    @Expose
    @SerializedName("active_time")
    private Integer activeTime;
    @Expose
    @SerializedName("calory")
    private Integer calory;
    @Expose
    @SerializedName("distance")
    private Integer distance;

    /**
     * Named sportDataId in Java but serialized under local_db_id, the same key the other models
     * use for their local id.
     */
    @Expose
    @SerializedName("local_db_id")
    private long sportDataId;

    @Expose
    @SerializedName("d_id")
    private long dId;

    @Expose
    @SerializedName("year")
    public  int  year;

    @Expose
    @SerializedName("month")
    public  int  month;
    @Expose
    @SerializedName("day")
    public  int  day;

    @Expose
    @SerializedName("date")
    public  long  date;

    /**
     * The ids, year, month, day and date stay 0, and because they are primitives they are still
     * written as 0.
     */
    public SportItem(Integer stepCount, Integer activeTime, Integer calory, Integer distance) {
        this.stepCount = stepCount;
        this.activeTime = activeTime;
        this.calory = calory;
        this.distance = distance;
    }

    public SportItem() {

    }
}
