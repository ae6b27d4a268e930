// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** One day's activity on the watch; calendar is yyyyMMdd. */
public class StepOneDayAllInfo {
    private final String calendar;
    private final int step;
    private final float distance;
    private final float calories;
    private final int walkDurationTime;

    /** distance in km, calories in kcal, walkDurationTime in minutes. */
    public StepOneDayAllInfo(String calendar, int step, float distance, float calories, int walkDurationTime) {
        this.calendar = calendar;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.walkDurationTime = walkDurationTime;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStep() {
        return step;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getWalkDurationTime() {
        return walkDurationTime;
    }
}
