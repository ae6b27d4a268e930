/*
 * Holds seven long values for one sleep record, set by the constructor in argument order; the four
 * durations are public fields, while start, end and type are private and readable only through
 * their getters.
 */
package com.callevex.playfit2021.smart.events;

/**
 * sleep change event carrying the synced sleep monitoring data.
 */

public class SleepChangeEvent {
    public long totalTime;
    public long restfulTime;
    public long lightTime;
    public long awakeTime;
    private long startTime;
    private long endTime;
    private long type;

    /**
     * Values are stored unchecked, so nothing ties the three phase times to totalTime or keeps
     * endTime after startTime.
     */
    public SleepChangeEvent(long totalTime, long restfulTime, long lightTime, long awakeTime, long startTime, long endTime, long type) {
        this.totalTime = totalTime;
        this.restfulTime = restfulTime;
        this.lightTime = lightTime;
        this.awakeTime = awakeTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }


    public long getTotalTime() {
        return totalTime;
    }

    public long getRestfulTime() {
        return restfulTime;
    }

    public long getLightTime() {
        return lightTime;
    }

    public long getAwakeTime() {
        return awakeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getType() {
        return type;
    }
}
