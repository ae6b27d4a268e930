/*
 * Gson-serialized record of one day's steps, calories and distance. The numbers default to zero,
 * so a day built without calling a setter is still sent with 0 in that field.
 */
package com.callevex.playfit2021.smart.dataupload.previousdataupload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of steps for upload, dated yyyy-MM-dd.
 */
public class StepData implements Serializable {
    @SerializedName("steps")
    int steps = 0;
    /**
     * Gson writes this under the key "calory", as spelled.
     */
    @SerializedName("calory")
    float calory = 0;
    @SerializedName("distance")
    float distance = 0;
    @SerializedName("date")
    String date = "";

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
