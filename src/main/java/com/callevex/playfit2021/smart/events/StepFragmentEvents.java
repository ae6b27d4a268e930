package com.callevex.playfit2021.smart.events;

import com.yc.pedometer.info.StepInfo;

/**
 *
 * this is step event on sync data to phone.
 */

public class StepFragmentEvents {
    public StepInfo mStepInfo;
    /**
     * Same payload as StepEvents, but a distinct type for separate subscribers.
     */
    public StepFragmentEvents(StepInfo mStepInfo) {
        this.mStepInfo = mStepInfo;
    }

    public StepInfo getStepInfo() {
        return mStepInfo;
    }
}
