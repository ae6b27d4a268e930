// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

public interface RateOf24HourRealTimeListener {
    void onRateOf24HourChange(int maxHeartRate, int minHeartRate, int restHeartRate, boolean isTest);

    void onRateOf24HourHistoryChange(String date, int time, int rate);
}
