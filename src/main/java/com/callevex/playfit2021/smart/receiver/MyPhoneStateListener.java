/*
 * Tracks phone call state for a telephony listener. phoneRinging is true only while the last
 * reported state is ringing. Both idle and off-hook tell a live BleConnectGloryHelper connection
 * to end its call display through sendEndCallToBle(true).
 */
package com.callevex.playfit2021.smart.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

public class MyPhoneStateListener extends PhoneStateListener {

    /**
     * Static, so every listener instance shares it, and other code can read it without a reference
     * to a listener.
     */
    public static Boolean phoneRinging = false;

    @Override

    public void onCallStateChanged(int state, String incomingNumber) {


        switch (state) {

            case TelephonyManager.CALL_STATE_IDLE:

                Log.v("DEBUG", "IDLE");

                phoneRinging = false;
                // With no connection there is no band to notify, so only the flag changes.
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                    BleConnectGloryHelper.getInstance().getBleConnection().sendEndCallToBle(true);
                }

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                Log.v("DEBUG", "OFFHOOK");
                phoneRinging = false;
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                    BleConnectGloryHelper.getInstance().getBleConnection().sendEndCallToBle(true);
                }

                break;

            case TelephonyManager.CALL_STATE_RINGING:

                Log.v("DEBUG", "RINGING");

                phoneRinging = true;

                break;

        }

    }

}
