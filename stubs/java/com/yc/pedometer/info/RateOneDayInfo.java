// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** One day's heart-rate summary; calendar is yyyyMMdd. */
public class RateOneDayInfo {
    private final String calendar;
    private final int currentRate;
    private final int lowestRate;
    private final int verageRate;
    private final int highestRate;

    public RateOneDayInfo(String calendar, int currentRate, int lowestRate, int verageRate, int highestRate) {
        this.calendar = calendar;
        this.currentRate = currentRate;
        this.lowestRate = lowestRate;
        this.verageRate = verageRate;
        this.highestRate = highestRate;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public int getLowestRate() {
        return lowestRate;
    }

    public int getVerageRate() {
        return verageRate;
    }

    public int getHighestRate() {
        return highestRate;
    }
}
