package com.callevex.playfit2021.smart.events;

import com.yc.pedometer.info.SportsModesInfo;

/**
 * this is for updating ui countdown and other view on ui.
 */


public class UpdateGpsTimerUI {
    public int Status;
    public int switchStatus;
    public SportsModesInfo mSportsModesInfo;

    /**
     * Status and switchStatus are stored unchecked, and mSportsModesInfo may be null.
     */
    public UpdateGpsTimerUI(int Status, int switchStatus, SportsModesInfo mSportsModesInfo) {
        this.Status = Status;
        this.switchStatus = switchStatus;
        this.mSportsModesInfo = mSportsModesInfo;
    }
}
