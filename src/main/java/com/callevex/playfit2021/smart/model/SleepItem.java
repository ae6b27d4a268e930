/*
 * Describes one sleep-state sample at a minute offset, optionally tagged with ids, a long date and
 * the day it belongs to, for Gson to write inside a sleep request's sleep_item list. The four
 * constructors fill progressively fewer fields, and toString prints all eight of them.
 */
package com.callevex.playfit2021.smart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SleepItem {

    public SleepItem(Integer sleepStatus, Integer offsetMinute, long localdbId,long dId,long date, Integer year, Integer month, Integer day) {
        this.sleepStatus = sleepStatus;
        this.offsetMinute = offsetMinute;
        this.localdbId = localdbId;
        this.dId = dId;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Leaves year, month and day null, so Gson's default settings drop those keys.
     */
    public SleepItem(Integer sleepStatus, Integer offsetMinute,long localdbId,long dId, long date) {
        this.sleepStatus = sleepStatus;
        this.offsetMinute = offsetMinute;
        this.localdbId = localdbId;
        this.dId = dId;
        this.date = date;
    }



    /**
     * sleepStatus and offsetMinute are public, so callers can change them directly without
     * setters.
     */
    @Expose

    @SerializedName("sleep_status")
    public Integer  sleepStatus;
    @Expose
    @SerializedName("offset_minute")
    public Integer  offsetMinute;

    @Expose
    @SerializedName("local_db_id")
    private long localdbId;
    @Expose
    @SerializedName("d_id")
    private long dId;
    @Expose
    @SerializedName("date")
    private long date;

    @Expose
    @SerializedName("year")
    private Integer  year;
    @Expose
    @SerializedName("month")
    private Integer month;
    @Expose
    @SerializedName("day")
    private Integer day;

    /**
     * Minimal form: the three longs stay 0 and the day parts stay null.
     */
    public SleepItem(Integer sleepStatus, Integer offsetMinute) {
        this.sleepStatus = sleepStatus;
        this.offsetMinute = offsetMinute;
    }

    public SleepItem(){

    }

    /**
     * Null Integer fields print as the word null, and unset longs print as 0.
     */
    @Override
    public String toString() {
        return "SleepItem{" +
                "sleepStatus=" + sleepStatus +
                ", offsetMinute=" + offsetMinute +
                ", localdbId=" + localdbId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
