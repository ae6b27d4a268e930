package com.callevex.playfit2021.smart.model;

/**
 * One night of CoolWear sleep as SdKManager.getSleepData sums it up: minutes of deep, light and
 * total sleep, start and end as the watch's epoch seconds. Stored as JSON under COOl_WEAR_SLEEP.
 */
public class SleepDataCool {

    private int deepSleep;
    private int lightSleep;
    private long startTime;
    private long endTime;
    private int totSleepTime;

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotSleepTime() {
        return totSleepTime;
    }

    public void setTotSleepTime(int totSleepTime) {
        this.totSleepTime = totSleepTime;
    }
}
