/*
 * Forwards phone call states to a connected watch. onCallStateChanged acts only when the state
 * differs from the static lastState. On ringing it resolves a display name through getContactName,
 * strips disallowed characters, and sends the name through the watch SDK that
 * SdKManager.selectedSdk() returns (0, 1 or 2). Off-hook and idle both go to
 * stopInComingCallOnBand, which tells the watch the ringing has ended.
 */
package com.callevex.playfit2021.smart.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.callevex.playfit2021.smart.util.SdKManager;
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand;
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper;
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper;
import com.yc.server.yc_sdk.common.UpdateManager;

import java.io.Serializable;

import timber.log.Timber;

public class MyPhoneStateListener extends PhoneStateListener {

    /**
     * Static, so it is shared by every listener instance. It starts at 0, which is
     * CALL_STATE_IDLE, so a first IDLE callback is dropped as a repeat.
     */
    private static int lastState;


    /**
     * Inner class that holds one ringing event's number and the name shown for it; it is filled
     * and read only inside onCallStateChanged.
     */
    public class IncomingCallInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public String toString() {
            return "IncomingCallInfo{" +
                    "name='" + name + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    '}';
        }

        public String name;
        public String phoneNumber;

    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {

        // Repeated callbacks for the same state are ignored, so a watch gets one ring alert per
        // call.
        if (lastState == state) {
            return;
        }

        if (state == TelephonyManager.CALL_STATE_RINGING) {

            IncomingCallInfo callInfo = new IncomingCallInfo();
            callInfo.phoneNumber = phoneNumber;

            String contactName = getContactName(phoneNumber, UpdateManager.mContext);

            // getContactName returns "" when no contact matches, so the raw number is shown
            // instead; for example, an unknown "+15550100" is sent as "+15550100".
            if (contactName != null && !contactName.equalsIgnoreCase("")) {
                callInfo.name = contactName;
            } else {
                callInfo.name = phoneNumber;
            }

            if (SdKManager.selectedSdk() == 0) {
                if (BleConnectGloryHelper.getInstance().getBleConnection() != null && callInfo.name != null) {
                    // Removes every character outside letters, marks, numbers, punctuation,
                    // separators, format, surrogate and whitespace; for example, "Mom ❤" becomes
                    // "Mom " because ❤ is a symbol.
                    String filteredName = callInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");

                    BleConnectGloryHelper.getInstance().getBleConnection().sendTextToBle(filteredName, 0);

                }
            }

            if (SdKManager.selectedSdk() == 1) {
                if (BleConnectHelper.getInstance().getBleConnection() != null) {


                    CRPMessageInfo messageInfo = new CRPMessageInfo();
                    // The name is null only when the incoming number was null and no contact
                    // matched; the literal "Test" is then sent.
                    if (callInfo.name != null) {
                        String filteredName = callInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");

                        messageInfo.setMessage(filteredName);
                    } else {
                        messageInfo.setMessage("Test");
                    }
                    messageInfo.setType(0);
                    BleConnectHelper.getInstance().getBleConnection().sendMessage(messageInfo);
                }
            }

            if (SdKManager.selectedSdk() == 2) {

                if (callInfo.name != null) {
                    String filteredName = callInfo.name.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");

                    // The number is passed unfiltered; only the name goes through the character
                    // filter.
                    CoolWearCommand.INSTANCE.syncCall(phoneNumber, filteredName);
                }
            }

            // Set only after the send attempts, so a failure inside a send leaves the old state
            // and the next RINGING callback is tried again.
            lastState = TelephonyManager.CALL_STATE_RINGING;

        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            lastState = TelephonyManager.CALL_STATE_OFFHOOK;

            stopInComingCallOnBand();

        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            lastState = TelephonyManager.CALL_STATE_IDLE;

            stopInComingCallOnBand();

        }

    }

    /**
     * The first two connections are used whenever they exist, whatever SDK is selected; the third
     * SDK is used only when it is selected.
     */
    private void stopInComingCallOnBand() {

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
     * Returns the first matching contact's display name, or "" when nothing matches, the cursor is
     * null or any exception is thrown; a null context ends up in the catch.
     */
    public static String getContactName(String phoneNumber, Context context) {
        String contactName = "";
        try {
            Timber.d("Caller number" + phoneNumber);
            // Encoding keeps characters such as '+' or '#' intact inside the lookup URI's path
            // segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Timber.d("Error while fetching number");
        }
        Timber.d("Caller name fetched" + contactName);
        return contactName;
    }
}
