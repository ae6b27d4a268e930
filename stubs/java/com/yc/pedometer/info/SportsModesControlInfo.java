// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

public class SportsModesControlInfo {
    private final int action;
    private final int time;
    private final float distance;
    private final int calories;
    private final float pace;
    private final boolean option1;
    private final boolean option2;

    public SportsModesControlInfo(int action, int time, float distance, int calories, float pace, boolean option1,
                                  boolean option2) {
        this.action = action;
        this.time = time;
        this.distance = distance;
        this.calories = calories;
        this.pace = pace;
        this.option1 = option1;
        this.option2 = option2;
    }
}
