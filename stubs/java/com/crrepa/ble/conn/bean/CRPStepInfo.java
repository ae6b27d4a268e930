// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

/** One day's activity as the watch counts it. */
public class CRPStepInfo {
    private final int steps;
    private final int distance;
    private final int calories;
    private final int time;

    /** distance in metres, calories in kcal, time in minutes. */
    public CRPStepInfo(int steps, int distance, int calories, int time) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getTime() {
        return time;
    }
}
