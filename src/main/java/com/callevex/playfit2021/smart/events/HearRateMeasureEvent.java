package com.callevex.playfit2021.smart.events;

/**
 * this event is dispatched when live heart rate is received for the user.
 */

public class HearRateMeasureEvent {

    /**
     * Readings are stored unchecked, so zero or negative values reach subscribers as is.
     */
    public int liveHeartRate;
    public int lowHeartRate;
    public int avgHeartRate;
    public int highHeartRate;

    /**
     * Argument order is live, low, average, high; all are ints, so a swap compiles silently.
     */
    public HearRateMeasureEvent(int liveHeartRate,int lowHeartRate,int avgHeartRate,int highHeartRate) {
        this.liveHeartRate = liveHeartRate;
        this.lowHeartRate = lowHeartRate;
        this.avgHeartRate  = avgHeartRate;
        this.highHeartRate = highHeartRate;
    }

    /**
     * return live heart rate.
     * @return
     */
    public int getLiveHeartRate(){
        return liveHeartRate;
    }

    /**
     * return low heart rate.
     * @return
     */
    public int getLowHeartRate(){
        return lowHeartRate;
    }

    /**
     * return avg heart rate from the event.
     * @return
     */
    public int getAvgHeartRate(){
        return avgHeartRate;
    }

    /**
     * return high heart rate.
     * @return
     */
    public int getHighHeartRate(){
        return highHeartRate;
    }
}
