package com.callevex.playfit2021.smart.events;

/**
 *
 * This event is dispatched for updating the value of spo2.
 */

public class SpoFluantGloryFitEvent {

    int spo2Value;

    /**
     * With this constructor the value stays 0 until setSpo2Value is called.
     */
    public SpoFluantGloryFitEvent(){}

    public SpoFluantGloryFitEvent(int spo2Value) {
        this.spo2Value = spo2Value;
    }

    public void setSpo2Value(int spo2Value) {
        this.spo2Value = spo2Value;
    }

    public int getSpo2Value() {
        return spo2Value;
    }
}
