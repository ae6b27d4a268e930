// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

import android.content.Context;

/** Holds the app's listeners for the watch's step and heart-rate values. */
public class DataProcessing {
    private static DataProcessing instance;
    StepChangeListener stepListener;
    RateChangeListener rateListener;
    RateOf24HourRealTimeListener rateOf24HourListener;

    private DataProcessing() {
    }

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) instance = new DataProcessing();
        return instance;
    }

    static DataProcessing current() {
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        stepListener = listener;
    }

    public void setOnRateListener(RateChangeListener listener) {
        rateListener = listener;
    }

    public void setOnRateOf24HourListenerRate(RateOf24HourRealTimeListener listener) {
        rateOf24HourListener = listener;
    }
}
