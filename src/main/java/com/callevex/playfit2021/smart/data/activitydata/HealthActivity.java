/*
 * Plain data holder with no logic. Values are set one at a time after creation and read back for
 * display, and any field that is never set stays 0.
 */
package com.callevex.playfit2021.smart.data.activitydata;

/**
 * One saved workout as the home list shows it: type code, start hour and minutes, duration,
 * calories, distance and average heart rate. Lists of these are stored as JSON by StepManager.
 */
public class HealthActivity {

    /**
     * A numeric code; its meaning depends on the code that sets and reads it.
     */
    private int type;
    private int hour;
    private int minute;
    private long durations;
    private int calories;
    private float distance;
    private int avg_hr_value;
    /**
     * A full timestamp kept alongside the separate hour and minute fields; nothing in this class
     * keeps the two in step.
     */
    private long startTimeInMilli;
    private int year;
    private int month;
    private int day;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getDurations() {
        return durations;
    }

    public void setDurations(long durations) {
        this.durations = durations;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setAvg_hr_value(int avg_hr_value) {
        this.avg_hr_value = avg_hr_value;
    }

    public long getStartTimeInMilli() {
        return startTimeInMilli;
    }

    public void setStartTimeInMilli(long startTimeInMilli) {
        this.startTimeInMilli = startTimeInMilli;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
