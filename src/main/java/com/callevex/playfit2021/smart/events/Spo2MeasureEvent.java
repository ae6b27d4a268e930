package com.callevex.playfit2021.smart.events;

/**
 * this event is dispatched when spo2 rate is received.
 */

public class Spo2MeasureEvent {

    public int spoRate;

    public Spo2MeasureEvent(int spoRate){
        this.spoRate = spoRate;
    }

    /**
     * Returns the stored reading; any int, including zero, passes through.
     */
    public int getSpo2Rate(){
        return spoRate;
    }

}
