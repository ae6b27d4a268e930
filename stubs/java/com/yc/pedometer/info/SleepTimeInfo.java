// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

/** One night's sleep; calendar is yyyyMMdd, times in minutes. */
public class SleepTimeInfo {
    private final String calendar;
    private final int sleepTotalTime;
    private final int deepTime;
    private final int lightTime;
    private final int awakeTime;
    private final int awakeCount;
    private final int beginTime;
    private final int endTime;

    public SleepTimeInfo(String calendar, int sleepTotalTime, int deepTime, int lightTime, int awakeTime, int awakeCount,
                         int beginTime, int endTime) {
        this.calendar = calendar;
        this.sleepTotalTime = sleepTotalTime;
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.awakeTime = awakeTime;
        this.awakeCount = awakeCount;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
