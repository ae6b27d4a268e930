/*
 * Checks the 24-hour heart-rate screen with each watch family connected through Screens.connect.
 * Each test toggles the manual and auto check boxes, saves, and then reads the stored preference
 * and the connected watch's command log. Checking manual clears auto.
 */
package com.callevex.playfit2021.smart.ui.setting;

import static org.junit.Assert.*;

import com.callevex.playfit2021.smart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** 24-hour heart-rate monitoring, opened by the settings tab's heart-rate card. */
public class HeartRateDetectionActivityTest extends Screens {
    @Test
    public void manualTurnsMonitoringOffOnTheGloryFitWatch() {
        connect(0, "PLAYFIT SLIM");
        prefs().save24HeartMonitoring(true);
        HeartRateDetectionActivity screen = Robolectric.setupActivity(HeartRateDetectionActivity.class);
        assertTrue(checked(screen, R.id.cb_auto));
        click(screen, R.id.cb_manual);
        assertFalse(checked(screen, R.id.cb_auto));
        click(screen, R.id.btnSave);
        assertFalse(prefs().get24HeartMonitoring());
        // Saving sends one command to the gloryFit() log, with false turning monitoring off.
        assertEquals(Collections.singletonList("open24HourRate(false)"), gloryFit());
        assertEquals("Heart Rate settings saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoTurnsTimedMeasuringOnOnADaFitSw80() {
        connect(1, "PLAYFIT SW80");
        HeartRateDetectionActivity screen = Robolectric.setupActivity(HeartRateDetectionActivity.class);
        click(screen, R.id.cb_auto);
        click(screen, R.id.btnSave);
        assertTrue(prefs().get24HeartMonitoring());
        // With the other family the same choice becomes a timed-measure command, with 1 for on.
        assertEquals(Collections.singletonList("enableTimingMeasureHeartRate(1)"), daFit());
    }
}
