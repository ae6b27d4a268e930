/*
 * Mirrors incoming calls onto the connected watch. onReceive only logs outgoing-call broadcasts.
 * Otherwise it acts only when the CALL_ALERT_STATUS preference is on: it resolves a display name
 * from contacts, falling back to the raw number. It then announces the call through incomingCall
 * when the phone state is ringing, or clears it through stopInComingCallOnBand for any other
 * state. The static senders can also be called from outside this receiver, and each acts only for
 * its own selectedSdk() value.
 */
package com.callevex.playfit2021.smart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.interfaces.IncomingCallInfo;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.Logger;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;

import timber.log.Timber;

public class PhoneCallReceiver extends BroadcastReceiver {
    private static boolean ring;
    private static int lastState;
    private Context mContext;
    private boolean shouldCallShow = false;
    private String incomingNumber = "";

    public PhoneCallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            Logger.i("Outgoing call in progress");
        } else {
            // Read from the application-wide SharePrefClass held by SmartApplication, not from a
            // new instance built on this context.
            shouldCallShow = SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.CALL_ALERT_STATUS);
            mContext = context;
            if (shouldCallShow) {

                incomingNumber = intent.getExtras().getString("incoming_number");

                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

                Logger.v("incoming number:" + incomingNumber);
                IncomingCallInfo incomingCallInfo = new IncomingCallInfo();
                incomingCallInfo.phoneNumber = incomingNumber;
                // getContactName returns "" when nothing is found, so the empty-string test below
                // is what triggers the fallback to the number.
                String contactName = getContactName(incomingNumber, SmartApplication.getInstance().getApplicationContext());
                if (contactName != null && !contactName.equalsIgnoreCase("")) {
                    incomingCallInfo.name = contactName;
                } else {
                    incomingCallInfo.name = incomingNumber;
                }
                // Any state other than ringing, such as off-hook or idle, clears the call display
                // on the band.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Logger.i("ringing in broadcast onReceive");
                    incomingCall(incomingCallInfo);

                } else {
                    Logger.i("cancel call  in broadcast onReceive");
                    stopInComingCallOnBand();
                }


            }

        }
    }


    /**
     * Calls all three senders. Each checks a different selectedSdk() value (2 for CoolWear, 0 for
     * Glory, 1 for Dafit), so only the one matching the current selection sends, as long as that
     * value is the same across the three calls.
     */
    public static void incomingCall(IncomingCallInfo incomingCallInfo) {
        sendCallOnCoolwear(incomingCallInfo);
        sendCallOnGloriFit(incomingCallInfo);
        sendCallOnDafit(incomingCallInfo);
    }

    public static void sendCallOnDafit(IncomingCallInfo incomingCallInfo) {
        // Also needs a live Dafit connection. A null name falls back to the text "Incoming call",
        // and the message is sent with type 0.
        if (SdKManager.selectedSdk() == 1) {

            if (BleConnectHelper.getInstance().getBleConnection() != null) {
                CRPMessageInfo crpMessageInfo = new CRPMessageInfo();
                if (incomingCallInfo.name != null) {
                    String name = incomingCallInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
                    crpMessageInfo.setMessage(name);
                } else {
                    crpMessageInfo.setMessage("Incoming call");
                }
                crpMessageInfo.setType(0);
                BleConnectHelper.getInstance().getBleConnection().sendMessage(crpMessageInfo);

            }
        }
    }

    public static void sendCallOnGloriFit(IncomingCallInfo incomingCallInfo) {
        // gloryfit
        if (SdKManager.selectedSdk() == 0) {
            if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
                // Unlike the Dafit path, a null name sends nothing to the Glory band.
                if (incomingCallInfo.name != null) {
                    String name = incomingCallInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
                    BleConnectGloryHelper.getInstance().getBleConnection().sendTextToBle(name, 0);
                }
            }
        }
    }

    public static void sendCallOnCoolwear(IncomingCallInfo incomingCallInfo) {

        if (SdKManager.selectedSdk() == 2) {
            if (incomingCallInfo.name != null) {
                String name = incomingCallInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
                // CoolWear gets the number and the cleaned name separately; no connection object
                // is checked here.
                CoolWearCommand.INSTANCE.syncCall(incomingCallInfo.phoneNumber, name);
            }
        }
    }

    /**
     * Unlike incomingCall, the Glory and Dafit off-hook commands are gated only on a live
     * connection, not on selectedSdk(), so every connected band is told the call ended. CoolWear
     * still needs selection 2.
     */
    public static void stopInComingCallOnBand() {
        if (BleConnectGloryHelper.getInstance().getBleConnection() != null) {
            BleConnectGloryHelper.getInstance().getBleConnection().sendOffHookCommand();

        }
        if (BleConnectHelper.getInstance().getBleConnection() != null) {
            BleConnectHelper.getInstance().getBleConnection().sendCall0ffHook();
        }
        if (SdKManager.selectedSdk() == 2) {
            CoolWearCommand.INSTANCE.syncCancelCall();
        }
    }

    /**
     * Returns the first matching contact display name, or "" when there is no match, no cursor, or
     * the query throws. The number is URI-encoded before it is appended to the PhoneLookup filter
     * URI. The projection holds only DISPLAY_NAME, so column 0 is that name.
     */
    public static String getContactName(final String phoneNumber, Context context) {
        String d = "";
        try {
            Timber.d("Caller number" + phoneNumber);
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cursor = context.getContentResolver().query(uri, projection,
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    d = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Timber.d("Error while fetching number");
        }

        Timber.d("Caller name fetched" + d);
        return d;
    }
}
