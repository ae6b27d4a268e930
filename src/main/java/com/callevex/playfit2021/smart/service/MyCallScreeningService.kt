package com.callevex.playfit2021.smart.service

import android.telecom.Call
import android.telecom.CallScreeningService
import android.util.Log

class MyCallScreeningService : CallScreeningService(){
    /**
     * Logs the handle of each call the system passes in for screening, then lets the call through
     * as it is; the system waits for this response before the call rings.
     */
    override fun onScreenCall(callDetails: Call.Details) {
        Log.v("Screen CALL", "screen call service" + callDetails.handle)
        respondToCall(callDetails, CallResponse.Builder().build())
    }
}
