/*
 * Gson-serialized record of one day's sleep: minute counts per sleep stage, a total, integer start
 * and end times, and a date string. Each field defaults to zero or an empty string, so a freshly
 * built record still serializes with every key present before any setter runs.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SleepData implements Serializable {
    @SerializedName("light_sleep_mins")
    int light_sleep_mins = 0;
    @SerializedName("deep_sleep_mins")
    int deep_sleep_mins = 0;
    @SerializedName("awake_sleep_mins")
    int awake_sleep_mins = 0;
    /**
     * Stored as given. No setter derives it from the light, deep and awake counts, so callers keep
     * the four values consistent themselves.
     */
    @SerializedName("total_sleep_mins")
    int total_sleep_mins = 0;
    @SerializedName("sleep_start_time")
    int sleep_start_time = 0;
    @SerializedName("sleep_end_time")
    int sleep_end_time = 0;
    @SerializedName("date")
    String date = "";

    public int getLight_sleep_mins() {
        return light_sleep_mins;
    }

    public void setLight_sleep_mins(int light_sleep_mins) {
        this.light_sleep_mins = light_sleep_mins;
    }

    public int getDeep_sleep_mins() {
        return deep_sleep_mins;
    }

    public void setDeep_sleep_mins(int deep_sleep_mins) {
        this.deep_sleep_mins = deep_sleep_mins;
    }

    public int getAwake_sleep_mins() {
        return awake_sleep_mins;
    }

    public void setAwake_sleep_mins(int awake_sleep_mins) {
        this.awake_sleep_mins = awake_sleep_mins;
    }

    public int getTotal_sleep_mins() {
        return total_sleep_mins;
    }

    public void setTotal_sleep_mins(int total_sleep_mins) {
        this.total_sleep_mins = total_sleep_mins;
    }

    public int getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(int sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public int getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(int sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Builds readable text for logs with unquoted keys, and this text differs from Gson's output.
     * For example, a record with 120 light minutes begins with {light_sleep_mins:120, so use Gson,
     * not toString, for the request body.
     */
    @Override
    public String toString() {
        return "{" +
                "light_sleep_mins:" + light_sleep_mins +
                ", deep_sleep_mins:" + deep_sleep_mins +
                ", awake_sleep_mins:" + awake_sleep_mins +
                ", total_sleep_mins:" + total_sleep_mins +
                ", sleep_start_time:" + sleep_start_time +
                ", sleep_end_time:" + sleep_end_time +
                ", date='" + date  + "}";
    }
}
