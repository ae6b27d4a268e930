/*
 * Checks the SpO2 screens. The switch stores SPO2_MODE, and the time period row starts the
 * interval screen, which stores the window and finishes. The first screen shows the new range
 * after it resumes.
 */
package com.callevex.playfit2021.smart.ui.setting.spo2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass.Key;
import com.callevex.playfit2021.smart.ui.setting.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The SpO2 mode and its measuring window (two screens). */
public class Spo2GloryFitActivityTest extends Screens {
    @Test
    public void modeAndWindowAreSavedAndShown() {
        ActivityController<Spo2GloryFitActivity> controller = Robolectric.buildActivity(Spo2GloryFitActivity.class).setup();
        Spo2GloryFitActivity screen = controller.get();
        // The click stores the mode right away, with no save step.
        click(screen, R.id.scDndStatus);
        assertTrue(prefs().getBoolean(Key.SPO2_MODE));
        click(screen, R.id.rl_time_period);
        Spo2GloryFitTimeIntervalActivity window = Robolectric.buildActivity(Spo2GloryFitTimeIntervalActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        click(window, R.id.tv_start_time);
        pickMaterialTime(window, "Start time", 22, 0);
        click(window, R.id.tv_end_time);
        pickMaterialTime(window, "End time", 6, 30);
        click(window, R.id.iv_save);
        assertTrue(window.isFinishing());
        assertEquals(22, prefs().getInt(Key.SPO2_START_HOUR));

        // Pause and resume make the screen show the stored window again. Minutes are not padded,
        // so 22:00 reads 22:0.
        controller.pause().resume();
        assertEquals("22:0 ~ 6:30", text(screen, R.id.tv_range));
    }
}
