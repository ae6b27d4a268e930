// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** One reading of the all-day heart-rate record; calendar is yyyyMMdd, time in minutes of the day. */
public class Rate24HourDayInfo {
    private final String calendar;
    private final int time;
    private final int rate;

    public Rate24HourDayInfo(String calendar, int time, int rate) {
        this.calendar = calendar;
        this.time = time;
        this.rate = rate;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getRate() {
        return rate;
    }
}
