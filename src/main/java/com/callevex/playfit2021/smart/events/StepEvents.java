package com.callevex.playfit2021.smart.events;

import com.yc.pedometer.info.StepInfo;

/**
 * this is step event on sync data to phone
 */

public class StepEvents {

    public StepInfo mStepInfo;


    /**
     * Holds the StepInfo reference as given; null is not rejected.
     */
    public StepEvents(StepInfo mStepInfo) {
        this.mStepInfo = mStepInfo;
    }

    public StepInfo getStepInfo() {
        return mStepInfo;
    }
}
