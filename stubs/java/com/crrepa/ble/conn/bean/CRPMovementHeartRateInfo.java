// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

/** A workout recorded on the watch. */
public class CRPMovementHeartRateInfo {
    private final int type;
    private final long startTime;
    private final long endTime;
    private final int calories;
    private final int distance;

    /** start and end in epoch milliseconds, calories in kcal, distance in metres. */
    public CRPMovementHeartRateInfo(int type, long startTime, long endTime, int calories, int distance) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.calories = calories;
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }
}
