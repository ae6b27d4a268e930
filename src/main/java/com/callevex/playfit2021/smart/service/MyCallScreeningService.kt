package com.callevex.playfit2021.smart.service

import android.telecom.Call
import android.telecom.CallScreeningService
import android.util.Log

class MyCallScreeningService : CallScreeningService(){
    /**
     * Logs the handle of each call the system passes in for screening.
     */
    override fun onScreenCall(callDetails: Call.Details) {
        Log.v("Screen CALL", "screen call service" + callDetails.handle)

    }
}
