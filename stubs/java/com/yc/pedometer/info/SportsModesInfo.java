// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** Live values of a workout that the watch runs with the app (StandInWatch.reportSportsModes sends them). */
public class SportsModesInfo {
    private float bleSportsDistance;
    private int bleSportsCalories;
    private float bleAveragePace;
    private int bleRateReal;
    private int bleStepCount;
    private int bleTimeInterval;

    public SportsModesInfo() {
    }

    public SportsModesInfo(float distance, int calories, float averagePace, int rate, int steps, int timeInterval) {
        bleSportsDistance = distance;
        bleSportsCalories = calories;
        bleAveragePace = averagePace;
        bleRateReal = rate;
        bleStepCount = steps;
        bleTimeInterval = timeInterval;
    }

    public float getBleSportsDistance() {
        return bleSportsDistance;
    }

    public int getBleSportsCalories() {
        return bleSportsCalories;
    }

    public float getBleAveragePace() {
        return bleAveragePace;
    }

    public int getBleRateReal() {
        return bleRateReal;
    }

    public int getBleStepCount() {
        return bleStepCount;
    }

    public int getBleTimeInterval() {
        return bleTimeInterval;
    }
}
