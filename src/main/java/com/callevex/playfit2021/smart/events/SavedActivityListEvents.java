/*
 * Pairs a HealthActivity with a start time in milliseconds, both set by the constructor and
 * readable directly or through the getters.
 */
package com.callevex.playfit2021.smart.events;

import com.callevex.playfit2021.smart.data.activitydata.HealthActivity;

/**
 * Dispatched once the activity data is synced from device to phone
 */

public class SavedActivityListEvents {
    public SavedActivityListEvents(HealthActivity mHealthActivity, long currentStartTimeInMillis) {
        this.mHealthActivity = mHealthActivity;
        this.currentStartTimeInMillis = currentStartTimeInMillis;
    }

    public HealthActivity mHealthActivity;
    /**
     * Stored exactly as passed in, with no check against the activity.
     */
    public  long currentStartTimeInMillis;

    public long getCurrentStartTimeInMillis(){return currentStartTimeInMillis;}

    public HealthActivity getHealthActivity(){
        return mHealthActivity;
    }

}
