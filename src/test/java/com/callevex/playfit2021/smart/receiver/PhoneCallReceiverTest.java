/*
 * Sends phone-state broadcasts to the app and checks the commands that reach the connected watch
 * through StandInWatch.link. With call alerts on, the ringing state sends the caller's number as a
 * type 0 message and the idle state sends the off-hook command. With call alerts left unset, the
 * ringing state sends nothing.
 */
package com.callevex.playfit2021.smart.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.callevex.playfit2021.smart.AppTestRule;
import com.callevex.playfit2021.smart.SmartApplication;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.crrepa.ble.conn.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The phone-state broadcast: a ringing call is shown on the watch, its end clears it; nothing
 * reaches the watch while call alerts are off.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {
    @Rule
    public final AppTestRule app = new AppTestRule();

    @Test
    public void ringingCallIsShownOnTheWatchUntilItEnds() {
        app.connectDaFit("AA:BB:CC:DD:EE:01");
        SmartApplication.sharePrefClass.put(SharePrefClass.Key.CALL_ALERT_STATUS, true);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(Arrays.asList("sendMessage(CRPMessageInfo{type=0, message=5550100, hs=false, smallScreen=false, versionCode=0})"),
                StandInWatch.link.commands());
        // Cleared so the next check sees only what the idle state sends.
        StandInWatch.link.clearCommands();

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(Arrays.asList("sendCall0ffHook()"), StandInWatch.link.commands());
    }

    @Test
    public void callAlertsOffSendNothing() {
        app.connectDaFit("AA:BB:CC:DD:EE:01");

        // CALL_ALERT_STATUS is never set in this test, so the receiver runs with its default,
        // which this test expects to act as off.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);

        assertEquals(Collections.emptyList(), StandInWatch.link.commands());
    }

    private static void phoneState(String state) {
        // Each broadcast carries the same number; idling the main looper lets the receiver run
        // before the caller reads the commands.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
