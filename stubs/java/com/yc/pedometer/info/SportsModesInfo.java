// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** Live values of a workout that the watch runs with the app (none arrive from the stand-in watch). */
public class SportsModesInfo {
    private float bleSportsDistance;
    private int bleSportsCalories;
    private float bleAveragePace;
    private int bleRateReal;
    private int bleStepCount;
    private int bleTimeInterval;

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
