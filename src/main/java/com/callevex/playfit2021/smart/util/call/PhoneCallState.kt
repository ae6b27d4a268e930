/*
 * Forwards phone call state to whichever watch SDK is selected. The listener acts only when the
 * call alert preference is on. It then builds an IncomingCallInfo whose name is the contact name
 * from the phone's contacts or, when none is found, the raw number. Ringing passes that info to
 * incomingCall, which calls all three send methods, and each one acts only when
 * SdKManager.selectedSdk() matches its value (0, 1 or 2). Off-hook and idle both call
 * stopInComingCallOnBand to end the alert on the watch.
 */
package com.callevex.playfit2021.smart.util.call

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.crrepa.ble.conn.bean.CRPMessageInfo
import com.callevex.playfit2021.smart.SmartApplication
import com.callevex.playfit2021.smart.data.local.SharePrefClass
import com.callevex.playfit2021.smart.util.SdKManager
import com.callevex.playfit2021.smart.watchessdk.Logger
import com.callevex.playfit2021.smart.watchessdk.coolwear.CoolWearCommand
import com.callevex.playfit2021.smart.watchessdk.dafit.BleConnectHelper
import com.callevex.playfit2021.smart.watchessdk.glorifit.BleConnectGloryHelper
import java.io.Serializable
import timber.log.Timber

object PhoneCallState {
    private val callStateListenerRegistered: Boolean = false


    /**
     * Receives events only once registered with a TelephonyManager. The contact lookup runs for
     * every state change, not only ringing, because it happens before the state is checked.
     */
    var mPhoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {

            if (SmartApplication.sharePrefClass.getBoolean(SharePrefClass.Key.CALL_ALERT_STATUS)) {
                val incomingCallInfo = IncomingCallInfo()
                incomingCallInfo.phoneNumber = incomingNumber

                val contactName = getContactName(  incomingNumber ,SmartApplication.getInstance().applicationContext)
                // getContactName returns an empty string when there is no match or the query
                // fails, so the number is used instead; for example, an unknown caller 12345 gets
                // the name 12345.
                if (contactName != null && !contactName.equals("", ignoreCase = true)) {
                    incomingCallInfo.name = contactName
                } else {
                    incomingCallInfo.name = incomingNumber
                }
                // Any other state value is ignored.
                when (state) {
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        Logger.v("call state offhook")
                        stopInComingCallOnBand()
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        Logger.v("call state")
                        stopInComingCallOnBand()
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        incomingCall(incomingCallInfo)
                        Logger.v("call state ringing main screen")
                    }
                }
            }
        }
    }

    fun incomingCall(incomingCallInfo: IncomingCallInfo) {
        sendCallOnCoolwear(incomingCallInfo)
        sendCallOnGloriFit(incomingCallInfo)
        sendCallOnDafit(incomingCallInfo)

    }

    /**
     * Dafit path, used when selectedSdk() is 1. It sends the cleaned name as a CRPMessageInfo of
     * type 0 over the current bleConnection, and sends nothing if there is no connection.
     */
    fun sendCallOnDafit(incomingCallInfo: IncomingCallInfo) {
        if (SdKManager.selectedSdk() == 1) {
            if (BleConnectHelper.getInstance().bleConnection != null) {
                val message = CRPMessageInfo()
                if (incomingCallInfo.name != null) {
                    // The regex removes every character outside the letter, mark, number,
                    // punctuation, separator, format and surrogate categories and whitespace, so
                    // most symbol and control characters are dropped before sending.
                    message.setMessage(
                        incomingCallInfo.name?.replace(
                            "[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]".toRegex(), ""
                        )
                    )
                } else {
                    message.setMessage("Test")
                }
                message.setType(
                    0
                )
                BleConnectHelper.getInstance().bleConnection.sendMessage(
                    message
                )
            }
        }
    }

    /**
     * GloriFit path for selectedSdk() 0. It sends the same cleaned name as text with type 0, and
     * sends nothing when the name is null or there is no connection.
     */
    fun sendCallOnGloriFit(incomingCallInfo: IncomingCallInfo) {
        if (SdKManager.selectedSdk() == 0) {
            if (BleConnectGloryHelper.getInstance().bleConnection != null) {
                if (incomingCallInfo.name != null) {
                    val message = incomingCallInfo.name?.replace(
                        "[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]".toRegex(),
                        ""
                    )
                    BleConnectGloryHelper.getInstance().bleConnection.sendTextToBle(
                        message,
                        0
                    )
                }
            }
        }

    }

    /**
     * CoolWear path for selectedSdk() 2. There is no connection check here; the number and cleaned
     * name go straight to CoolWearCommand.syncCall.
     */
    fun sendCallOnCoolwear(incomingCallInfo: IncomingCallInfo) {
        if (SdKManager.selectedSdk() == 2) {
            if (incomingCallInfo.name != null) {
                val name = incomingCallInfo.name!!.replace(
                    "[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]".toRegex(),
                    ""
                )
                // A missing number falls back to the cleaned name so the non-null assertion below
                // holds; this also writes into the caller's IncomingCallInfo.
                if (incomingCallInfo.phoneNumber == null) {
                    incomingCallInfo.phoneNumber = name
                }
                CoolWearCommand.syncCall(incomingCallInfo.phoneNumber!!, name)
            }
        }
    }

    /**
     * Holds the data for one call; either field may be null.
     */
    class IncomingCallInfo : Serializable {
        var name: String? = null
        var phoneNumber: String? = null
    }

    /**
     * Unlike the send methods, this sends the off-hook command to the GloriFit and Dafit
     * connections whenever each exists, whatever selectedSdk() returns. CoolWear is cancelled only
     * when it is the selected SDK.
     */
    fun stopInComingCallOnBand() {
        if (BleConnectGloryHelper.getInstance().bleConnection != null) {
            BleConnectGloryHelper.getInstance().bleConnection
                .sendOffHookCommand()
        }
        if (BleConnectHelper.getInstance().bleConnection != null) {
            BleConnectHelper.getInstance().bleConnection.sendCall0ffHook()
        }
        if (SdKManager.selectedSdk() == 2) {
            CoolWearCommand.syncCancelCall()
        }
    }

    /**
     * Looks up the display name via ContactsContract.PhoneLookup and returns the first row. It
     * returns an empty string when there is no row, the cursor is null, or the query throws.
     */
    fun getContactName(phoneNumber: String, context: Context): String {
        var contactName: String = ""
        try{
            Timber.d("Caller number" +phoneNumber)
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))

            val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0)
                }
                cursor.close()
            }
        } catch (e:Exception){
            Timber.d("Error while fetching number")
            // A failed lookup also clears any call alert on the watch.
            stopInComingCallOnBand()
        }

        Timber.d("Caller name fetched" +contactName )
        return contactName
    }
}
