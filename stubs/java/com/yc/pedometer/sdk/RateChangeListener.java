// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.sdk;

public interface RateChangeListener {
    /** status 0: measuring, 1: done. */
    void onRateChange(int rate, int status);
}
