/*
 * Checks the inactivity alert. The switch, start and end times and an interval are sent with
 * sendSedentaryRemindCommand and stored. A screen reopened from the stored values sends the same
 * command again. Empty or equal times are refused.
 */
package com.callevex.playfit2021.smart.ui.setting.inactivealert;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The inactivity alert of a GloryFit watch. */
public class InactiveAlertActivityTest extends Screens {
    @Test
    public void alertReachesTheWatchAndIsSentAgainUnchangedAfterReopening() {
        connect(0, "PLAYFIT SLIM");
        InactiveAlertActivity screen = Robolectric.setupActivity(InactiveAlertActivity.class);
        click(screen, R.id.scInactiveStatus);
        click(screen, R.id.tvStartInactiveTime);
        pickTime(9, 0);
        click(screen, R.id.tvendInactiveTime);
        pickTime(18, 30);
        ((ScrollableNumberPicker) screen.findViewById(R.id.npInactiveMinute)).setValue(30);
        click(screen, R.id.iv_save);
        assertTrue(prefs().getBoolean(Key.INACTIVITY_ALERT));
        // The start time is stored as text, with spaces around the colon and no leading zero on
        // the hour.
        assertEquals("9 : 00", prefs().getString(Key.INACTIVITY_START_TIME));
        assertEquals("InaActivity Alert settings saved", ShadowToast.getTextOfLatestToast());

        // A fresh screen built from preferences is saved untouched, so the second command equals
        // the first only if every value was restored.
        click(Robolectric.setupActivity(InactiveAlertActivity.class), R.id.iv_save);
        // After the leading 1 come the 30 interval, the start 9, 0 and the end 18, 30.
        String sent = "sendSedentaryRemindCommand(1, 30, 9, 0, 18, 30, true)";
        assertEquals(Arrays.asList(sent, sent), gloryFit());
    }

    @Test
    public void sameStartAndEndIsRefused() {
        // No watch is connected in this test; only the checks on the times are exercised.
        InactiveAlertActivity screen = Robolectric.setupActivity(InactiveAlertActivity.class);
        click(screen, R.id.iv_save);
        assertEquals("Start time cannot be empty", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tvStartInactiveTime);
        pickTime(9, 0);
        click(screen, R.id.tvendInactiveTime);
        // Equal start and end, 9:00 to 9:00, is refused with its own message.
        pickTime(9, 0);
        click(screen, R.id.iv_save);
        assertEquals("Start and End time cannot be same", ShadowToast.getTextOfLatestToast());
    }
}
