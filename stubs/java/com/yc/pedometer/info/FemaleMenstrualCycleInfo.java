// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** One day of a menstrual cycle: calendar yyyyMMdd, type one of FemaleMenstrualCycleUtils.TYPE_*. */
public class FemaleMenstrualCycleInfo {
    private final String calendar;
    private final int type;

    public FemaleMenstrualCycleInfo(String calendar, int type) {
        this.calendar = calendar;
        this.type = type;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getType() {
        return type;
    }
}
